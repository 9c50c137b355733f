/*
 * Text field that applies the application-wide typeface from BaseApplication in each constructor,
 * once the superclass has built the view.
 */
package com.dangdang.zframework.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dangdang.zframework.BaseApplication;

/**
 * 自定义EditText,设置自定义字体 <br/>
 */
public class DDEditText extends EditText {

    public DDEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context);
    }

    public DDEditText(Context context) {
        super(context);
        initTypeface(context);
    }

    public DDEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface(context);
    }

    private void initTypeface(Context context) {
        try {
            // 1，获取自定义字体！
            BaseApplication baseapp = (BaseApplication) context
                    .getApplicationContext();
            Typeface tf = baseapp.getTypeface();
            // A null typeface means no custom font is set, so the system font is kept.
            if (tf != null) {
                // 2，设置自定义字体！
                setTypeface(tf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
