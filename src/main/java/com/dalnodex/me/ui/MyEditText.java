/*
 * Edit text whose text colour, background and hint colour can come from the theme by key. The
 * background and hint colour fall back to fixed search-box resources, while the text colour falls
 * back to a colour resource the caller gives. Each call looks up the theme again.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dangdang.zframework.view.DDEditText;
import com.dalnodex.me.R;
import com.dalnodex.me.util.ThemeManager;

public class MyEditText extends DDEditText {
   public MyEditText(Context context) {
      super(context);
   }

   public MyEditText(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public final void setThemeTextColor(int defaultRes, String key) {
      Integer color = ThemeManager.getInstance(this.getContext()).getColor(key);
      if(color == null) {
         this.setTextColor(this.getResources().getColor(defaultRes));
      } else {
         this.setTextColor(color.intValue());
      }

   }

   /**
    * Without a themed drawable the background is the fixed search_bg resource.
    */
   public final void setThemeBackground(String key) {
      Drawable background = ThemeManager.getInstance(this.getContext()).getDrawable(key);
      if(background == null) {
         this.setBackgroundResource(R.drawable.search_bg);
      } else {
         this.setBackgroundDrawable(background);
      }

   }

   /**
    * Without a themed colour the hint uses the fixed search_tv_hint colour.
    */
   public final void setThemeHintColor(String key) {
      Integer color = ThemeManager.getInstance(this.getContext()).getColor(key);
      if(color == null) {
         this.setHintTextColor(this.getResources().getColor(R.color.search_tv_hint));
      } else {
         this.setHintTextColor(color.intValue());
      }

   }
}
