/*
 * Gallery that turns every fling, whatever its speed, into a one-item step.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
   public MyGallery(Context context) {
      super(context);
   }

   public MyGallery(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
      byte toRight;
      // Direction comes only from the start and end x positions. Equal x counts as not to the
      // right, so it steps the same way as a leftward fling.
      if(end.getX() > start.getX()) {
         toRight = 1;
      } else {
         toRight = 0;
      }

      // move a single item per fling via the D-pad left/right key codes
      int keyCode;
      if(toRight != 0) {
         keyCode = 21;
      } else {
         keyCode = 22;
      }

      this.onKeyDown(keyCode, null);
      // Returning true reports the fling handled.
      return true;
   }
}
