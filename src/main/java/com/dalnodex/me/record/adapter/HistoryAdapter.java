/*
 * Binds a list of AlbumInfo history entries to rows showing cover, title, artist, date and
 * listening status. The list and the event handler come from the constructor, and row views are
 * recycled through HistoryViewHolder tags. Each row's item layout gets a RecordDeleteClickListener
 * that posts the row index to eventHandler. Both the cover size and the style argument given to
 * loadCover depend on AppSettings.useMediaApi.
 */
package com.dalnodex.me.record.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.dangdang.zframework.util.DateFormats;
import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.R;
import com.dalnodex.me.base.CoverAdapter;
import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.util.AppSettings;

import java.util.List;

public final class HistoryAdapter extends CoverAdapter{
	
	private List<AlbumInfo> items;
	/**
	 * Package-visible so that RecordDeleteClickListener can post to it.
	 */
	Handler eventHandler;
	
	public HistoryAdapter(Context context, AbsListView view, Object owner,List<AlbumInfo> list,Handler handler)
	{
		super.init(context,view, owner);
		this.items=list;
		eventHandler=handler;
	}

	@Override
	protected final View createItemView(int index, View view) 
	{
		HistoryViewHolder holder=null;
		if(view==null){
			view=inflater.inflate(R.layout.play_list_item, null);
			holder=new HistoryViewHolder(this);
			holder.cover=(MyImageView)view.findViewById(R.id.item_cover);
			holder.title=(MyTextView)view.findViewById(R.id.record_title);
			holder.artist=(MyTextView)view.findViewById(R.id.audio_artist);
			holder.date=(MyTextView)view.findViewById(R.id.update_time);
			holder.statusText=(MyTextView)view.findViewById(R.id.listen_status);
			holder.deleteButton=view.findViewById(R.id.item_layout);
			// The title color and cover size are applied once, at inflation, because recycled rows
			// keep them.
			holder.title.setThemeTextColor(R.color.detail_select,"detail_select");
			if(AppSettings.useMediaApi){
				// With the media API setting on, the cover becomes 73 by 95 dp, converted to
				// pixels for the screen density.
				int width=ToastUtil.dipToPx(context, 73.0F);
				int height=ToastUtil.dipToPx(context, 95.0F);
				setViewSize(holder.cover, width, height);
			}				
			view.setTag(holder);	
		}else{	
			holder=(HistoryViewHolder)view.getTag();
		}
		
		AlbumInfo item=items.get(index);
		holder.title.setText(item.name);
		holder.artist.setText(item.artist);
		// The date the record was saved (its last_time).
		holder.date.setText(DateFormats.formatTime(item.lastTime, "yyyy-MM-dd"));
		// A null or empty subtitle shows a fixed label. Otherwise the subtitle is shown after a
		// fixed prefix.
		if(TextUtils.isEmpty(item.subtitle))
			holder.statusText.setText("未收听");
		else
			holder.statusText.setText("收听到 "+item.subtitle);
		if(AppSettings.useMediaApi){
			super.loadCover(holder.cover, item.coverUrl, "default_cover", "e");
		}else{
			super.loadCover(holder.cover, item.coverUrl, "default_cover", "ab");
		}
		
		holder.deleteButton.setOnClickListener(new RecordDeleteClickListener(this, index));
		return view;
	}

	@Override
	public final Object getItem(int index) 
	{
		// Always returns null, so entries are reachable only through the list given to the
		// constructor.
		return null;
	}

	@Override
	public final int getCount() 
	{
		return items==null?0:items.size();
	}

	@Override
	public final long getItemId(int index) 
	{
		return 0;
	}

}
