/*
 * Background thread that copies the skin APK and marks the skin ready. If the guide timeout has
 * already fired, it sends message 1 so the handler starts the main activity.
 */
package com.dalnodex.me;

final class GuideThread extends Thread
{
  final GuideActivity activity;

  GuideThread(GuideActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    activity.copySkinApk();
    GuideActivity.markSkinReady(activity);
    if (activity.timeoutReached)
    {
      activity.splashHandler.sendEmptyMessage(1);
    }
  }
}
