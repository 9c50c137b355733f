/*
 * Returns true for every long press, consuming it so the view's default long-press handling does
 * not run.
 */
package com.dalnodex.me;

import android.view.View;

final class WebLongClickListener implements View.OnLongClickListener
{
  final WebActivity activity;

  WebLongClickListener(WebActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onLongClick(View view)
  {
    return true;
  }
}
