/*
 * Takes an image loaded for a URL, crops its bitmap round, and sets the result as the background
 * of the cover view and, when present, of the floating view's image view. Exceptions and
 * out-of-memory errors are logged, not thrown.
 */
package com.dalnodex.me;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.util.BitmapProcessor;
import com.dalnodex.me.util.ImageCallback;

final class BackgroundImageCallback implements ImageCallback
{
  final MainActivity activity;

  BackgroundImageCallback(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onImageLoaded(String url, Drawable drawable)
  {
    try
    {
      // This runs before the null check, so the URL's pending entry is cleared even when the
      // drawable is null.
      activity.cancelPending(url);
      if (drawable != null && activity.coverView != null)
      {
        // The cast assumes a BitmapDrawable; any other drawable type throws ClassCastException,
        // which is logged below.
        Bitmap bitmap = BitmapProcessor.toRoundBitmap(((BitmapDrawable) drawable).getBitmap());
        BitmapDrawable rounded = new BitmapDrawable(bitmap);
        activity.coverView.setBackgroundDrawable(rounded);
        if (activity.floatingView != null)
        {
          activity.floatingView.getImageView().setBackgroundDrawable(rounded);
        }
      }
    }
    catch (Exception e)
    {
      Logger.d(activity.logTag, e.toString());
    }
    catch (OutOfMemoryError e)
    {
      Logger.d(activity.logTag, e.toString());
    }
  }
}
