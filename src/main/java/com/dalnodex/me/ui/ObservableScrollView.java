/*
 * Scroll view that leaves mostly horizontal drags to its children and shows or hides a second view
 * as a watched view crosses its top edge. Touch interception adds up x and y travel from the last
 * down event and declines to intercept while x travel exceeds y travel. After bindViews supplies
 * both views, each scroll compares the watched view's top with this view's top.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
   /**
    * Only the constructors set this, both to true, so the visibility toggling runs whenever both
    * views are bound.
    */
   private boolean enabled;
   private View hiddenView;
   private float lastX;
   private float lastY;
   private PopupListener scrollListener;
   private View topView;
   /**
    * Sums of absolute moves since the last down event, so back-and-forth motion still adds up: +5
    * then -5 in x gives 10.
    */
   private float totalDx = 0.0F;
   private float totalDy = 0.0F;

   public ObservableScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.scrollListener = null;
      this.enabled = true;
   }

   public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.scrollListener = null;
      this.enabled = true;
   }

   /**
    * Until both views are non-null, onScrollChanged changes no visibility.
    */
   public final void bindViews(View topView, View hiddenView) {
      this.topView = topView;
      this.hiddenView = hiddenView;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      switch(event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         this.totalDx = 0.0F;
         this.totalDy = 0.0F;
         this.lastX = event.getX();
         this.lastY = event.getY();
         break;
      case MotionEvent.ACTION_MOVE:
         float dx = Math.abs(event.getX() - this.lastX);
         float dy = Math.abs(event.getY() - this.lastY);
         this.totalDx += dx;
         this.totalDy += dy;
         this.lastX = event.getX();
         this.lastY = event.getY();
         // mostly horizontal gestures are left to the children
         if(this.totalDx > this.totalDy) {
            return false;
         }
      }

      // Down events, other actions and mostly vertical moves fall through to normal ScrollView
      // interception.
      return super.onInterceptTouchEvent(event);
   }

   @Override
   protected void onScrollChanged(int l, int t, int oldl, int oldt) {
      super.onScrollChanged(l, t, oldl, oldt);
      if(this.enabled && this.topView != null && this.hiddenView != null) {
         int[] ownLocation = new int[2];
         this.getLocationInWindow(ownLocation);
         int[] topLocation = new int[2];
         this.topView.getLocationOnScreen(topLocation);
         // Compares y positions: with this view at 100, a top view at 100 or above shows the
         // hidden view, and at 140 it hides it.
         if(topLocation[1] <= ownLocation[1]) {
            // The visibility checks skip redundant setVisibility calls on every scroll step.
            if(this.hiddenView.getVisibility() != View.VISIBLE) {
               this.hiddenView.setVisibility(View.VISIBLE);
            }
         } else if(this.hiddenView.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the view's layout space, so toggling it does not move other views.
            this.hiddenView.setVisibility(INVISIBLE);
         }
      }

   }
}
