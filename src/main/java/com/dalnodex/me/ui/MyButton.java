/*
 * Button whose icon, text colour and background can come from the current theme by key. When
 * ThemeManager has no value for the key, each falls back to a resource the caller gives. The three
 * setters are independent and can be called in any order, and each looks up the theme again on
 * every call.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dangdang.zframework.view.DDButton;
import com.dalnodex.me.util.ThemeManager;

public class MyButton extends DDButton {
   public MyButton(Context context) {
      super(context);
   }

   public MyButton(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Puts the icon above the text and clears the left, right and bottom drawables.
    */
   public final void setThemeIcon(int defaultRes, String key) {
      Drawable themed = ThemeManager.getInstance(this.getContext()).getDrawable(key);
      Resources resources = this.getResources();
      Drawable icon;
      if(themed == null) {
         icon = resources.getDrawable(defaultRes);
      } else {
         icon = themed;
      }

      this.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, icon, (Drawable)null, (Drawable)null);
   }

   /**
    * defaultRes must be a colour resource id, resolved only when the theme has no colour for the
    * key.
    */
   public final void setThemeTextColor(int defaultRes, String key) {
      Integer color = ThemeManager.getInstance(this.getContext()).getColor(key);
      if(color == null) {
         this.setTextColor(this.getResources().getColor(defaultRes));
      } else {
         this.setTextColor(color.intValue());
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
