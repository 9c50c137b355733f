/*
 * Shows each LoginInfo's nickname in a login_item row and turns the row's icon into a delete
 * control through HistoryDeleteClickListener. That listener sends the row position to the caller's
 * handler. Rows are recycled through a LoginHistoryViewHolder tag.
 */
package com.dalnodex.me.mine.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dalnodex.me.base.CoverAdapter;
import com.dalnodex.me.model.LoginInfo;

import java.util.List;

/**
 * Adapter for the login history rows; the list and handler are held by reference, not copied.
 */
public final class LoginHistoryAdapter extends CoverAdapter {
    private List<LoginInfo> items;
    /**
     * Package-private so that HistoryDeleteClickListener can post messages to it.
     */
    Handler handler;

    public LoginHistoryAdapter(Context context, AbsListView absListView, Object objectToRefresh, List<LoginInfo> items,
            Handler handler) {
        this.init(context, absListView, objectToRefresh);
        this.items = items;
        this.handler = handler;
    }

    @Override
    protected final View createItemView(int position, View convertView) {
        LoginHistoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.login_item, null);
            holder = new LoginHistoryViewHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            holder.textView = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (LoginHistoryViewHolder) convertView.getTag();
        }
        
        LoginInfo record = items.get(position);
        holder.textView.setText(record.nickname);
        // The listener is replaced on every bind, since a recycled row may now stand for a
        // different position.
        holder.imageView.setOnClickListener(new HistoryDeleteClickListener(this, position));
        
        return convertView;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int i) {
        // Always null; the LoginInfo for a row must be read from the caller's list by position.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }
}
