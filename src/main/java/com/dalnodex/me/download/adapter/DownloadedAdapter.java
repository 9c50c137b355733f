/*
 * Binds a list of AlbumItem objects to list rows. Each row shows a title, author, description, a
 * line built from the last chapter's title, and a cover loaded through loadCover. Row views are
 * reused through an AlbumViewHolder kept in the view's tag. Taps on a row's click area become
 * messages to the handler given at construction.
 */
package com.dalnodex.me.download.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.R;
import com.dalnodex.me.base.CoverAdapter;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.util.AppSettings;

import java.util.List;

public final class DownloadedAdapter extends CoverAdapter {

    private List<AlbumItem> items;
    Handler handler;

    public DownloadedAdapter(Context context, AbsListView listView, Object fragment, List<AlbumItem> itemList, Handler handler) {
        super.init(context, listView, fragment);
        this.items = itemList;
        this.handler = handler;
    }

    public final int getCount() {
        // A null list counts as empty, so the list shows nothing.
        return (items == null ? 0 : items.size());
    }

    /**
     * There is no item and the id is 0 for every position; createItemView binds rows from the list
     * directly.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    protected final View createItemView(int position, View convertView) {
        AlbumViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_downloaded_history, null);
            holder = new AlbumViewHolder(this);
            // Set the view holder
            holder.cover = (MyImageView) convertView.findViewById(R.id.listview_item_cover);
            holder.title = (MyTextView) convertView.findViewById(R.id.title);
            holder.latestText = (MyTextView) convertView.findViewById(R.id.listview_item_latest);
            holder.author = (MyTextView) convertView.findViewById(R.id.listview_item_author);
            holder.description = (MyTextView) convertView.findViewById(R.id.listview_item_description);
            holder.clickArea = convertView.findViewById(R.id.album_click_area);
            // With useMediaApi the cover is set to 73 × 95 dp converted to device pixels. Only
            // newly inflated rows are resized, and recycled rows keep their size.
            if (AppSettings.useMediaApi) {
                setViewSize(holder.cover, ToastUtil.dipToPx(context, 73.0F), ToastUtil.dipToPx(context, 95.0F));
            }
            // set the tag
            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (AlbumViewHolder) convertView.getTag();
        }
        // The album must have at least one chapter, because the latest-chapter text reads the last
        // entry of chapters.
        AlbumItem album = items.get(position);
        // show the name
        holder.title.setText(album.name);
        holder.title.setThemeTextColor(R.color.detail_select, "detail_select");
        // show the author
        holder.author.setText(album.author);
        // show the description
        holder.description.setText(album.description);
        // show the latest item
        String latestString = String.format(context.getString(R.string.album_latest_chapter), album.chapters.get(album.chapters.size() - 1).audioTitle);
        holder.latestText.setText(latestString);
        // load the cover image
        if (AppSettings.useMediaApi) {
            // The two cover requests differ only in their last argument, which useMediaApi
            // selects.
            loadCover(holder.cover, album.coverUrl, "default_cover", "e");
        } else {
            loadCover(holder.cover, album.coverUrl, "default_cover", "ab");
        }
        // A new listener is made on every bind, so a recycled view reports its current position
        // rather than the one it first showed.
        holder.clickArea.setOnClickListener(new AlbumClickListener(this, position));
        return convertView;
    }

}
