/*
 * Image view whose image and background can come from the current theme by key. Each falls back to
 * the caller's resource id when ThemeManager returns no drawable.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dangdang.zframework.view.DDImageView;
import com.dalnodex.me.util.ThemeManager;

public class MyImageView extends DDImageView {
   public MyImageView(Context context) {
      super(context);
   }

   public MyImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * defaultRes is a drawable resource shown only when the theme has no drawable for the key.
    */
   public final void setThemeImage(int defaultRes, String key) {
      Drawable image = ThemeManager.getInstance(this.getContext()).getDrawable(key);
      if(image == null) {
         this.setImageResource(defaultRes);
      } else {
         this.setImageDrawable(image);
      }

   }

   public final void setThemeBackground(int defaultRes, String key) {
      Drawable background = ThemeManager.getInstance(this.getContext()).getDrawable(key);
      if(background == null) {
         this.setBackgroundResource(defaultRes);
      } else {
         this.setBackgroundDrawable(background);
      }

   }
}
