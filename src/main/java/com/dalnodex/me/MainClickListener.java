/*
 * Passes every click on its view to MainActivity.bringToFront for the held activity.
 */
package com.dalnodex.me;

import android.view.View;

final class MainClickListener implements View.OnClickListener
{
  final MainActivity activity;

  MainClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    MainActivity.bringToFront(activity);
  }
}
