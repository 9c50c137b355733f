package com.dalnodex.me.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Horizontal separator line whose colour comes from the "report_line" theme key.
 */
public class ReportLine extends LinearLayout {
   public ReportLine(Context context) {
      super(context);
      this.inflateLayout(context);
   }

   public ReportLine(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.inflateLayout(context);
   }

   private void inflateLayout(Context context) {
      MyView line = (MyView)((LayoutInflater)context.getSystemService("layout_inflater")).inflate(2130903123, this, true).findViewById(2131296277);
      line.setThemeBackgroundColor(2131034238, "report_line");
   }
}
