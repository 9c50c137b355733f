package com.dangdang.zframework.network.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A request whose body is an image, decoded to a Bitmap; it goes to the image queue.
 */
public class SimpleRequest extends Request<Bitmap> {

    public SimpleRequest() {
        super(null, Bitmap.class);
    }

    public SimpleRequest(ResponseCallback<Bitmap> listener) {
        super(listener, Bitmap.class);
    }

    @Override
    public Bitmap parseResponse(byte[] data) {
        // decodeByteArray returns null for bytes it cannot decode, and that null becomes the
        // result.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
