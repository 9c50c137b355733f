/*
 * Plain view whose background colour or drawable can come from the current theme by key, falling
 * back to the caller's resource when ThemeManager returns null.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalnodex.me.util.ThemeManager;

public class MyView extends View {
   public MyView(Context context) {
      super(context);
   }

   public MyView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * defaultRes must be a colour resource id, resolved only when the theme has no colour for the
    * key.
    */
   public final void setThemeBackgroundColor(int defaultRes, String key) {
      Integer color = ThemeManager.getInstance(this.getContext()).getColor(key);
      if(color == null) {
         this.setBackgroundColor(this.getResources().getColor(defaultRes));
      } else {
         this.setBackgroundColor(color.intValue());
      }

   }

   /**
    * defaultRes is a drawable or colour resource, used only when the theme has no drawable for the
    * key.
    */
   public final void setThemeBackground(int defaultRes, String key) {
      Drawable background = ThemeManager.getInstance(this.getContext()).getDrawable(key);
      if(background == null) {
         this.setBackgroundResource(defaultRes);
      } else {
         this.setBackgroundDrawable(background);
      }

   }
}
