/*
 * Text view whose text, text colour and background can come from the current theme by key, each
 * with a fallback when ThemeManager returns null. Each setter looks up the theme again on every
 * call.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dangdang.zframework.view.DDTextView;
import com.dalnodex.me.R;
import com.dalnodex.me.util.ThemeManager;

public class MyTextView extends DDTextView {
   public MyTextView(Context context) {
      super(context);
   }

   public MyTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * defaultRes is a string resource id, shown only when the theme has no string for the key.
    */
   public final void setThemeText(int defaultRes, String key) {
      String text = ThemeManager.getInstance(this.getContext()).getString(key);
      if(text == null) {
         this.setText(defaultRes);
      } else {
         this.setText(text);
      }

   }

   /**
    * Without a themed colour the background uses the fixed report_bg colour.
    */
   public final void setThemeBackgroundColor(String key) {
      Integer color = ThemeManager.getInstance(this.getContext()).getColor(key);
      if(color == null) {
         this.setBackgroundColor(this.getResources().getColor(R.color.report_bg));
      } else {
         this.setBackgroundColor(color.intValue());
      }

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
