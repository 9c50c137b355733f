/*
 * ListView that catches failures in drawing, layout and touch handling and logs them under the
 * class name instead of letting them escape. An IllegalStateException during layout, which
 * ListView raises when adapter contents change without notification, is handled differently. It
 * calls notifyDataSetChanged on a BaseAdapter so the list lays itself out again with current
 * counts. Other layout exceptions are only logged.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dangdang.zframework.log.Logger;

public class MyListView extends ListView {
   private String tag;

   public MyListView(Context context) {
      super(context);
      this.initTag();
   }

   public MyListView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initTag();
   }

   private void initTag() {
      // Uses the runtime class name, so subclasses log under their own name.
      this.tag = this.getClass().getName();
   }

   @Override
   protected void dispatchDraw(Canvas canvas) {
      try {
         super.dispatchDraw(canvas);
      } catch (Exception e) {
         Logger.d(this.tag, e.toString());
      } catch (StackOverflowError e) {
         Logger.d(this.tag, e.toString());
      }

   }

   @Override
   protected void layoutChildren() {
      try {
         super.layoutChildren();
      } catch (IllegalStateException e) {
         ListAdapter adapter = this.getAdapter();
         // Only a BaseAdapter can be told its data changed; other adapters leave the failed layout
         // as it was.
         if(adapter != null && adapter instanceof BaseAdapter) {
            ((BaseAdapter)adapter).notifyDataSetChanged();
         }
      } catch (Exception e) {
         Logger.d(this.tag, e.toString());
      }

   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Starts true, so a touch event whose handling throws is still reported as consumed.
      boolean handled = true;

      try {
         handled = super.onTouchEvent(event);
      } catch (Exception e) {
         Logger.d(this.tag, e.toString());
      } catch (OutOfMemoryError e) {
         Logger.d(this.tag, e.toString());
      }

      return handled;
   }
}
