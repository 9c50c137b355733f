/*
 * Linear layout that inflates a single divider line into itself. It colours the line from the
 * theme key report_line, falling back to the report_line colour resource. Both constructors do the
 * same inflation.
 */
package com.dalnodex.me.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalnodex.me.R;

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
      // The cast needs the layout's line view to be a MyView, which provides the themed background
      // setter.
      MyView line = (MyView)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.report_line_view, this, true).findViewById(R.id.line);
      line.setThemeBackgroundColor(R.color.report_line, "report_line");
   }
}
