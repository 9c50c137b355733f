/*
 * Clears the callbacks of the background and image drawables when the view leaves its window, so
 * these drawables no longer call back into the view to invalidate or animate it.
 */
package com.dangdang.zframework.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义ImageView <br/>
 * 从窗口移除时清除背景和图片的回调 <br/>
 */
public class DDImageView extends ImageView {

    public DDImageView(Context context) {
        super(context);
    }

    public DDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The superclass runs its own detach first, and the callbacks are cleared afterwards.
        super.onDetachedFromWindow();
        Drawable d = getBackground();
        if (d != null) {
            d.setCallback(null);
        }
        d = getDrawable();
        if (d != null) {
            d.setCallback(null);
        }
    }
}
