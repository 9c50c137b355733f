/*
 * Image view that clips its drawable to the shape of a mask bitmap supplied by the subclass
 * through createMask. onDraw draws the drawable into an offscreen layer, then draws the mask with
 * DST_IN, which keeps the drawn pixels only where the mask is opaque, scaled by its alpha. The
 * layer is then composited back. The mask is created lazily on first draw and created again if it
 * has been recycled.
 */
package com.dangdang.zframework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public abstract class MaskedImage extends DDImageView {

    private static final Xfermode maskXfermode;

    private Bitmap maskBitmap;

    private Paint maskPaint;

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 创建遮罩图层。用于Override
     */
    public abstract Bitmap createMask();

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null ) {
            try {
                // The paint is built once and reused on every draw.
                if (maskPaint == null) {
                    maskPaint = new Paint();
                    maskPaint.setFilterBitmap(false);//关闭位图过滤
                    maskPaint.setXfermode(maskXfermode);
                }
                // The offscreen layer lets DST_IN act only on the image just drawn, not on what
                // already lies beneath on the canvas.
                int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
                
                // Stretches the drawable over the whole view, whatever the image view's scale
                // type.
                drawable.setBounds(0,0, getWidth(), getHeight());
                // 绘制图片
                drawable.draw(canvas);
                // 绘制遮罩
                if (maskBitmap == null || maskBitmap.isRecycled()) {
                    maskBitmap = createMask();
                }
                // Drawn unscaled at the top-left, so only the part of the image covered by the
                // mask bitmap remains visible.
                canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);

                canvas.restoreToCount(count);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static {
        maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }
}
