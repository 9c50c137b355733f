/*
 * Binds AudioInfo tracks to rows of the downloaded-track management list, each showing a title, a
 * formatted size and a delete icon. Rows are reused through ManageViewHolder kept in the view tag,
 * and theme colours are set only at inflation. A tap on the icon is sent as message 3 with the row
 * position to the handler passed in.
 */
package com.dalnodex.me.download.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dangdang.zframework.util.FileSizeFormat;
import com.dalnodex.me.R;
import com.dalnodex.me.base.CoverAdapter;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.ui.MyTextView;

import java.util.List;

public final class ManageAdapter extends CoverAdapter {

    private List<AudioInfo> tracks;
    Handler handler;

    public ManageAdapter(Context context, AbsListView listView, Object fragment, List<AudioInfo> tracks, Handler handler) {
        super.init(context, listView, fragment);
        this.tracks = tracks;
        this.handler = handler;
    }

    public final int getCount() {
        // A null track list counts as empty.
        return (tracks == null ? 0 : tracks.size());
    }

    /**
     * No item or id is exposed; binding reads tracks directly.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    protected final View createItemView(int position, View convertView) {
        ManageViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_download_manage, null);
            holder = new ManageViewHolder(this);
            holder.titleText = (MyTextView) convertView.findViewById(R.id.title);
            holder.sizeText = (MyTextView) convertView.findViewById(R.id.size_text);
            holder.actionIcon = (ImageView) convertView.findViewById(R.id.track_action_icon);
            holder.titleText.setThemeTextColor(R.color.detail_select, "detail_select");
            holder.sizeText.setThemeTextColor(R.color.detail_normal, "detail_normal");
            convertView.setTag(holder);
        } else {
            holder = (ManageViewHolder) convertView.getTag();
        }
        AudioInfo audio = this.tracks.get(position);
        // The icon's visibility and image are set on every bind, so a recycled row shows the
        // delete icon whatever it showed before.
        holder.actionIcon.setVisibility(View.VISIBLE);
        holder.actionIcon.setImageResource(R.drawable.download_manager_delete);
        // A fresh listener on each bind ties the icon to this row's current position.
        holder.actionIcon.setOnClickListener(new ManageActionClickListener(this, position));
        // The size text is formatted from fileSize, which is the byte count used as the track's
        // size.
        String sizeText = FileSizeFormat.formatSize(audio.fileSize);
        holder.sizeText.setText(sizeText);
        holder.titleText.setText(audio.audioTitle);
        return convertView;
    }

}
