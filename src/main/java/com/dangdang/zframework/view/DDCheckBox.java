/*
 * Checkbox that applies the application-wide typeface from BaseApplication. Only the constructors
 * that take attributes exist, so it cannot be built from a context alone.
 */
package com.dangdang.zframework.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.dangdang.zframework.BaseApplication;

/**
 * 自定义CheckBox,设置自定义字体 <br/>
 */
public class DDCheckBox extends CheckBox {

    public DDCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context);
    }

    public DDCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface(context);
    }

    private void initTypeface(Context context) {
        try {
            // If the application context is not a BaseApplication, the exception is caught and the
            // default font stays.
            BaseApplication baseapp = (BaseApplication) context
                    .getApplicationContext();
            Typeface tf = baseapp.getTypeface();
            if (tf != null) {
                setTypeface(tf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
