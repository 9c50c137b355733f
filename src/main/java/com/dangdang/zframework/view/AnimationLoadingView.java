/*
 * Loading view that shows a frame animation. initView, run from the BaseLoadingView constructor,
 * inflates the loading layout, takes the image's background as an AnimationDrawable and starts it
 * at once. stop halts it and drops the reference, so a later stop does nothing.
 */
package com.dangdang.zframework.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.dangdang.zframework.R;

public final class AnimationLoadingView extends BaseLoadingView {

    /**
     * This field and the next have no initializers, so the values initView sets during the
     * superclass constructor are kept.
     */
    private ImageView imageView;
    
    private AnimationDrawable animation;

    public AnimationLoadingView(Context context) {
        super(context);
    }

    @Override
    public final void stop() {
        if (animation != null) {
            animation.stop();
        }
        animation = null;
    }

    @Override
    protected final void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.loading, null);
        imageView = (ImageView) view.findViewById(R.id.loading_iv);
        messageView = (TextView) view.findViewById(R.id.loading_message_tv);
        // Throws ClassCastException if the layout's background is not an AnimationDrawable.
        animation = (AnimationDrawable) imageView.getBackground();
        if (animation != null) {
            animation.start();
        }
    }
}
