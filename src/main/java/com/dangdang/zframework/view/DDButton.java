/*
 * Button that applies the application-wide typeface from BaseApplication in each constructor,
 * after the superclass has set up the view.
 */
package com.dangdang.zframework.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.dangdang.zframework.BaseApplication;

/**
 * 自定义Button,设置自定义字体 <br/>
 */
public class DDButton extends Button {

    public DDButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context);
    }

    public DDButton(Context context) {
        super(context);
        initTypeface(context);
    }

    public DDButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface(context);
    }

    private void initTypeface(Context context) {
        try {
            // If the application context is not a BaseApplication, the ClassCastException is
            // caught and the default typeface stays.
            BaseApplication baseapp = (BaseApplication) context
                    .getApplicationContext();
            Typeface tf = baseapp.getTypeface();
            // A null typeface leaves the system font in place.
            if (tf != null) {
                setTypeface(tf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
