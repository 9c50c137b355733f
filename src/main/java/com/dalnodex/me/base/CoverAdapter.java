/*
 * Base for list and grid adapters that show album covers. A subclass builds each row in
 * createItemView and calls loadCover or loadBackgroundCover for its cover views. Each load tags
 * the view with url plus suffix and asks the shared ImageLoader for the drawable, passing one of
 * two callbacks. Those callbacks later find the view again in listView by that tag. init must run
 * before any of this, because it supplies the context, inflater and list view that loading and
 * getView depend on.
 */
package com.dalnodex.me.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.R;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.util.ImageCallback;
import com.dalnodex.me.util.ImageLoader;

import java.util.HashSet;

public abstract class CoverAdapter extends BaseAdapter {

    protected Context context;

    protected LayoutInflater inflater;

    private int itemWidth;

    private int itemHeight;

    private int imageWidth;

    private int imageHeight;

    private Object owner;

    /**
     * Searched by tag in both image callbacks, so it must be the list that holds the views passed
     * to loadCover.
     */
    protected AbsListView listView;

    private HashSet<String> loadedTags = new HashSet<String>();

    /**
     * One callback per adapter and per target: the foreground one sets the image, the background
     * one sets the background.
     */
    private ImageCallback foregroundCallback = new ForegroundImageCallback(this);
    private ImageCallback backgroundCallback = new BackgroundImageCallback(this);

    /**
     * Called for every row by getView; returning a view for a position the data no longer has
     * should throw IndexOutOfBoundsException so getView can refresh.
     */
    protected abstract View createItemView(int position, View convertView);

    /**
     * Views without layout params get AbsListView params, because they are meant to sit directly
     * in the list; existing params are resized in place.
     */
    protected static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            view.setLayoutParams(new AbsListView.LayoutParams(width, height));
        } else {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Must be called from the subclass before the adapter is used; until then context and listView
     * are null and every load or getView fails.
     */
    protected final void init(Context context, AbsListView listView, Object owner) {
        this.context = context;
        this.listView = listView;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.owner = owner;
        // 按屏幕宽度分三列计算条目与封面尺寸
        this.itemWidth = (context.getResources().getDisplayMetrics().widthPixels - ToastUtil.dipToPx(context, 30.0F)) / 3;
        int coverWidth = itemWidth - ToastUtil.dipToPx(context, 30.0F);
        int coverHeight = (int) (coverWidth * 1.33);
        itemHeight = ToastUtil.dipToPx(context, 70.0F) + coverHeight;

        // Continuing the example, with 15 dp as 45 px and 20 dp as 60 px: imageWidth (240 - 45) /
        // 2 = 97 and imageHeight (319 - 60) / 2 = 129, both rounded down by integer division.
        imageWidth = (coverWidth - ToastUtil.dipToPx(context, 15.0F))/2;
        imageHeight = (coverHeight - ToastUtil.dipToPx(context, 20.0F))/2;
    }


    /**
     * Empty urls, "no_cover" and "null" all show the themed default, and the view tag is cleared
     * so a late callback cannot match it.
     */
    public final void loadCover(MyImageView coverView, String url, String defaultImage, String suffix) {
        try {
            if (coverView == null) {
                return;
            }
            if (TextUtils.isEmpty(url)
                    || url.equals("no_cover")
                    || url.equals("null")) {
                coverView.setThemeImage(R.drawable.default_album, defaultImage);
                coverView.setTag(null);
                return;
            }
            // The callback finds the view by this exact string, so the same url with another
            // suffix counts as a different image.
            coverView.setTag(url + suffix);
            ImageLoader imageLoader = ImageLoader.getInstance(context);
            // A drawable returned at once is shown directly; on null the themed default is shown,
            // and a later call to foregroundCallback can still replace it through the tag.
            Drawable cover = imageLoader.load(url, suffix, foregroundCallback, owner);
            if (cover != null) {
                coverView.setImageDrawable(cover);
            } else {
                coverView.setThemeImage(R.drawable.default_album, defaultImage);
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        } catch (OutOfMemoryError e) {
            Logger.d(e.toString());
        }
    }
    /**
     * Same flow as loadCover, but it works on the background and passes backgroundCallback, so a
     * late image also lands in the background.
     */
    public final void loadBackgroundCover(MyImageView coverView, String url, String defaultImage, String suffix) {
        try {
            if (coverView == null) {
                return;
            }
            if (TextUtils.isEmpty(url)
                    || url.equals("no_cover")
                    || url.equals("null")) {
                coverView.setThemeBackground(R.drawable.default_album_bg, defaultImage);
                coverView.setTag(null);
                return;
            }
            coverView.setTag(url + suffix);
            ImageLoader imageLoader = ImageLoader.getInstance(context);
            Drawable cover = imageLoader.load(url, suffix, backgroundCallback, owner);
            if (cover != null) {
                coverView.setBackgroundDrawable(cover);
            } else {
                coverView.setThemeBackground(R.drawable.default_album_bg, defaultImage);
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        } catch (OutOfMemoryError e) {
            Logger.d(e.toString());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // An IndexOutOfBoundsException means the data shrank after the list read the count;
            // notifyDataSetChanged makes the list ask again, and a blank View is returned
            // meanwhile instead of null.
            return createItemView(position, convertView);
        } catch (IndexOutOfBoundsException e) {
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.d(getClass().getName(), e.toString());
        }
        return new View(context);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // BaseAdapter's observable throws on a null observer, so null is skipped here.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
