/*
 * Handler for the guide screen that holds the activity through a weak reference, so queued
 * messages never keep it alive. Messages that arrive after the activity is collected are ignored.
 */
package com.dalnodex.me;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class GuideHandler extends Handler
{
  private final WeakReference<GuideActivity> activityRef;

  GuideHandler(GuideActivity activity)
  {
    activityRef = new WeakReference<>(activity);
  }

  @Override
  public final void handleMessage(Message msg)
  {
    GuideActivity activity = activityRef.get();
    if (activity != null)
    {
      super.handleMessage(msg);
      try
      {
        // Message 0 marks the timeout reached and starts the main activity only if the skin is
        // already ready. Message 1 comes from GuideThread after the skin copy and starts it
        // directly, so whichever side finishes second checks the other.
        switch (msg.what)
        {
          case 0:
            GuideActivity.markTimeoutReached(activity);
            if (activity.skinReady)
            {
              GuideActivity.startMainActivity(activity);
            }
            break;
          case 1:
            GuideActivity.startMainActivity(activity);
            break;
        }
      }
      catch (Exception e)
      {
        Logger.d(activity.tag, e.toString());
      }
    }
  }
}
