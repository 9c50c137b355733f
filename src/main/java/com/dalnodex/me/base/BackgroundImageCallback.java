/*
 * Puts a freshly loaded image into the background of whichever view in the adapter's list still
 * carries the image key as its tag.
 */
package com.dalnodex.me.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalnodex.me.util.ImageCallback;

final class BackgroundImageCallback implements ImageCallback {

    final CoverAdapter adapter;

    BackgroundImageCallback(CoverAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onImageLoaded(String imageUrl, Drawable imageDrawable) {
        // A view that was recycled or reset to the default no longer has this tag, so a late
        // result finds nothing and is dropped.
        View view = adapter.listView.findViewWithTag(imageUrl);
        if (view != null && (view instanceof ImageView)) {
            if (imageDrawable != null) {
                ((ImageView) view).setBackgroundDrawable(imageDrawable);
            }
        }
    }
}
