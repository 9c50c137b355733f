/*
 * Binds AlbumItem entries to downloaded_item rows for a CoverAdapter list, filling in title,
 * author, date and time text and loading each cover through loadCover. The list and handler come
 * from the caller and are kept by reference, so getCount follows the list's current size. Each
 * row's btn view reports its position to that handler, which decides what happens next.
 */
package com.dalnodex.me.mine.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.R;
import com.dalnodex.me.base.CoverAdapter;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.util.AppSettings;

import java.util.List;

public final class ItemListAdapter extends CoverAdapter {
    private List<AlbumItem> items;
    Handler handler;

    public ItemListAdapter(Context context, AbsListView absListView, Object objectToRefresh, List<AlbumItem> items, Handler handler) {
        this.init(context, absListView, objectToRefresh);
        this.items = items;
        this.handler = handler;
    }

    @Override
    protected final View createItemView(int position, View convertView) {
        ItemViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.downloaded_item, null);
            holder = new ItemViewHolder(this);
            holder.coverView = (MyImageView) convertView.findViewById(R.id.cover);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.timeView = (TextView) convertView.findViewById(R.id.info);
            holder.authorView = (TextView) convertView.findViewById(R.id.author);
            holder.dateView = (TextView) convertView.findViewById(R.id.reader);
            holder.actionView = convertView.findViewById(R.id.btn);
            // Under AppSettings.useMediaApi the cover is resized to 73 by 95 dp once, when the row
            // is inflated, and recycled rows keep that size.
            if(AppSettings.useMediaApi) {
                setViewSize(holder.coverView, ToastUtil.dipToPx(context, 73.0F), ToastUtil.dipToPx(context, 95.0F));
            }
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        AlbumItem album = items.get(position);
        holder.titleView.setText(album.name);
        holder.titleView.setTextColor(0xff323232);
        holder.authorView.setText(album.author);
        holder.dateView.setText(album.date);
        holder.timeView.setText(album.time);
        // The same flag picks only the last loadCover argument; the default cover name is the same
        // either way.
        if(AppSettings.useMediaApi) {
            loadCover(holder.coverView, album.coverUrl, "default_cover", "e");
        } else {
            loadCover(holder.coverView, album.coverUrl, "default_cover", "ab");
        }
        // A fresh listener is attached on every bind because a recycled row may now show another
        // position; keeping the old one would report a stale index.
        holder.actionView.setOnClickListener(new ItemDeleteClickListener(this, position));
        return convertView;
    }

    @Override
    public final int getCount() {
        // A null list shows as an empty list rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        // getItem always returns null, so callers must read AlbumItems from the list they passed
        // in.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }
}
