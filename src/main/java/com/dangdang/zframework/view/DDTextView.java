/*
 * Text view that applies the application-wide typeface from BaseApplication in each constructor
 * after the superclass has built the view.
 */
package com.dangdang.zframework.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dangdang.zframework.BaseApplication;

public class DDTextView extends TextView {

	public DDTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTypeface(context);
	}

	public DDTextView(Context context) {
		super(context);
		initTypeface(context);
	}

	public DDTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTypeface(context);
	}

	private void initTypeface(Context context) {
		try {
			// Fails with ClassCastException unless the application class extends BaseApplication;
			// the catch keeps the default font.
			BaseApplication baseapp = (BaseApplication) context.getApplicationContext();
			Typeface tf = baseapp.getTypeface();
			if (tf != null) {
				setTypeface(tf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
