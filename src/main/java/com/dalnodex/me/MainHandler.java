/*
 * Handler that holds MainActivity through a weak reference, so pending messages do not keep the
 * activity alive. Messages that arrive after collection are ignored, and exceptions are logged
 * under the activity's class name.
 */
package com.dalnodex.me;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class MainHandler extends Handler
{
  private final WeakReference<MainActivity> weakRef;

  MainHandler(MainActivity activity)
  {
    weakRef = new WeakReference<>(activity);
  }

  @Override
  public final void handleMessage(Message msg)
  {
    MainActivity activity = weakRef.get();
    if (activity != null)
    {
      super.handleMessage(msg);
      try
      {
        int what = msg.what;
      }
      catch (Exception e)
      {
        Logger.d(activity.getClass().getName(), e.toString());
      }
    }
  }
}
