/*
 * Shows a long toast made of a fixed prefix plus the given message. It prepares its own Looper
 * first because a Toast needs one on the calling thread, then runs that loop.
 */
package com.dalnodex.me;

import android.os.Looper;
import android.widget.Toast;

final class ErrorToastThread extends Thread
{
  final AppCore owner;
  final String message;

  ErrorToastThread(AppCore owner, String message)
  {
    super();
    this.owner = owner;
    this.message = message;
  }

  @Override
  public final void run()
  {
    Looper.prepare();

    Toast.makeText(owner.context, "程序出错啦:" + message, Toast.LENGTH_LONG).show();

    Looper.loop();
  }
}
