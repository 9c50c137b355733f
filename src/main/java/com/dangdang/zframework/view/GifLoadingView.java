/*
 * Loading view backed by an animated GIF decoded with GifDrawable. initView, called by the
 * BaseLoadingView constructor, only inflates the layout and finds the views, so nothing shows
 * until showGif is given a raw resource id. start and pause then run or halt that drawable, and
 * stop recycles it to free its decoded memory.
 */
package com.dangdang.zframework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dangdang.zframework.R;
import com.dangdang.zframework.log.Logger;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public final class GifLoadingView extends BaseLoadingView {

    private GifImageView gifView;
    
    private GifDrawable gifDrawable;
    
    /**
     * This initializer runs after the superclass constructor; the field holds the last id showGif
     * loaded successfully, and -1 until then.
     */
    private int resId = -1;
    
    public GifLoadingView(Context context) {
        super(context);
    }

    @Override
    public final void stop() {
      
        try {
            if(gifDrawable != null){
                gifDrawable.recycle();//释放gif图片
                gifDrawable = null;
            }
            // Any exception in releasing is swallowed, so stop never throws.
            gifView.destroyDrawingCache();
        } catch (Exception e) {
        }
    }

    public final void showGif(int resId){
        try {
            // The previous GIF is recycled before the next is decoded, so two decoded GIFs are not
            // held at once.
            if (gifDrawable != null) {
                gifDrawable.recycle();// 释放gif图片
                gifDrawable = null;
            }

            gifDrawable = new GifDrawable(context.getResources(), resId);
            gifView.setImageDrawable(gifDrawable);
            // Set only after decoding and display succeed; on failure the old id remains even
            // though its drawable is already recycled.
            this.resId = resId;
        } catch (Exception e) {
            Logger.d(e.toString());
        } catch (OutOfMemoryError e) {
            Logger.d(e.toString());
        }
        
    }
    
    public final void start() {
        try {
            if (gifDrawable != null) {
                gifDrawable.start();
            }
        } catch (OutOfMemoryError e) {
            Logger.d(e.toString());
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    public final void pause() {
        try {
            if (gifDrawable != null) {
                // Stopping only halts playback; memory is released by recycle in stop().
                gifDrawable.stop();
            }
        } catch (OutOfMemoryError e) {
            Logger.d(e.toString());
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * 初始化View
     */
    @Override
    public final void initView(Context context) {

        view = LayoutInflater.from(context).inflate(R.layout.loading_gif_layout, null);
        gifView = (GifImageView) view.findViewById(R.id.loading_gif_gv);
        messageView = (TextView) view.findViewById(R.id.loading_message_tv);

    }

}
