/*
 * Image button that, once detached from its window, clears the callback of both its background and
 * its image drawable. Those drawables then no longer refer back to this view and cannot ask it to
 * redraw.
 */
package com.dangdang.zframework.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 自定义ImageButton <br/>
 * 从窗口移除时清除背景和图片的回调 <br/>
 */
public class DDImageButton extends ImageButton {

  
    
    public DDImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Drawable d = getBackground();
        if (d != null) {
            // Done after super so the base detach logic still sees the callbacks.
            d.setCallback(null);
        }
        d = getDrawable();
        if (d != null) {
            d.setCallback(null);
        }

    }
}
