/*
 * Title bar that inflates its layout into itself and restyles it from the current theme; both
 * constructors run applyTheme. Theme changes apply only when ThemeManager returns a
 * common_title_bk drawable. In that case the root background and back icon are replaced, and a
 * title_tv colour, if present, recolours both title and subtitle. Without that drawable the layout
 * keeps its XML styling.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dalnodex.me.util.ThemeManager;

public class CommonTitleView extends RelativeLayout {
   public CommonTitleView(Context context) {
      super(context);
      this.applyTheme(context);
   }

   public CommonTitleView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.applyTheme(context);
   }

   private void applyTheme(Context context) {
      // With attachToRoot true the layout becomes a child of this view, and the returned root is
      // this view itself.
      View root = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_title_view, this, true);
      Drawable background = ThemeManager.getInstance(context).getDrawable("common_title_bk");
      if(background != null) {
         root.findViewById(R.id.common_root).setBackgroundDrawable(background);
         TextView titleText = (TextView)root.findViewById(R.id.common_title);
         Integer color = ThemeManager.getInstance(context).getColor("title_tv");
         if(color != null) {
            titleText.setTextColor(color.intValue());
            ((TextView)root.findViewById(R.id.common_subtitle)).setTextColor(color.intValue());
         }

         ((ImageView)root.findViewById(R.id.common_back)).setImageDrawable(ThemeManager.getInstance(context).getDrawable("title_back_white"));
      }

   }
}
