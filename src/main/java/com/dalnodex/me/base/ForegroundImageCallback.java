/*
 * Puts a freshly loaded image into the image of whichever view in the adapter's list still carries
 * the image key as its tag.
 */
package com.dalnodex.me.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalnodex.me.util.ImageCallback;

final class ForegroundImageCallback implements ImageCallback {
    final CoverAdapter adapter;

    ForegroundImageCallback(CoverAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onImageLoaded(String imageUrl, Drawable imageDrawable) {
        // Views recycled or reset to the default have lost the tag, so a late result is dropped;
        // null drawables are ignored too.
        View view = adapter.listView.findViewWithTag(imageUrl);
        if (view != null && (view instanceof ImageView)) {
            if (imageDrawable != null) {
                ((ImageView) view).setImageDrawable(imageDrawable);
            }
        }
    }
}
