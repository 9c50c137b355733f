/*
 * Feeds banner images to the Gallery owned by a BannerView, reading that view's banner list,
 * context and gallery size directly. With more than one banner the count is Integer.MAX_VALUE and
 * positions wrap by modulo, so the gallery scrolls as an endless loop. One or zero banners give a
 * plain count. Each cell is an ImageView sized to galleryWidth by galleryHeight.
 */
package com.dalnodex.me.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.ShareInfo;

public final class BannerAdapter extends BaseAdapter {
	final BannerView banner;

    public BannerAdapter(BannerView bannerView) {
        banner = bannerView;
    }

    @Override
    public int getCount() {
        // Example: 3 banners give Integer.MAX_VALUE cells, and cell 3001 shows banner 3001 % 3 =
        // 1. An empty list gives a count of 0, so no cell is requested and the modulo in getView
        // never divides by zero.
        return banner.banners.size() > 1 ? Integer.MAX_VALUE : banner.banners.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = new ImageView(banner.context);
        }
        // Images are loaded only when the context is a MyBaseActivity; otherwise the new or
        // recycled ImageView keeps whatever it already showed.
        if (banner.context instanceof MyBaseActivity) {
            MyBaseActivity activity = (MyBaseActivity) banner.context;
            ShareInfo info = banner.banners.get(position % banner.banners.size());
            activity.setImageDefault((ImageView) view, info.imageUrl, R.drawable.default_cover_long, "default_cover_long", "h");
        }

        // Recycled views keep their params and only get the size rewritten; new views get fresh
        // Gallery params.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new Gallery.LayoutParams(banner.galleryWidth, banner.galleryHeight);
        } else {
            layoutParams.width = banner.galleryWidth;
            layoutParams.height = banner.galleryHeight;
        }
        view.setLayoutParams(layoutParams);
        return view;
    }
}
