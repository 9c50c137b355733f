// Stand-in for android-gif-drawable's GifDrawable (native decoder): shows the GIF's first frame, still.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap frame = BitmapFactory.decodeResource(res, id);
        if (frame == null) {
            throw new IOException("cannot decode resource " + id);
        }
        return frame;
    }

    /** Frees the frame; nothing is drawn afterwards. */
    public void recycle() {
        getBitmap().recycle();
    }

    /** A still frame has no animation to start. */
    public void start() {
    }

    /** A still frame has no animation to stop. */
    public void stop() {
    }

    @Override
    public void draw(Canvas canvas) {
        if (!getBitmap().isRecycled()) {
            super.draw(canvas);
        }
    }
}
