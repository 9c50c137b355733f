/*
 * Binds a list of AudioInfo records to download rows and switches every row between two modes: a
 * select mode with a radio icon and a normal mode with a download or delete action button. The
 * list arrives through setRecords and is held by reference. setSelectMode toggles the mode and
 * refreshes the rows. Action button clicks go through DownloadClickListener, which posts straight
 * to eventHandler.
 */
package com.dalnodex.me.record.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

import com.dalnodex.me.R;
import com.dalnodex.me.base.CoverAdapter;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.model.DownloadState;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;

import java.util.List;

public final class DownloadListAdapter extends CoverAdapter{

	private List<AudioInfo> records;
	/**
	 * Package-visible so that DownloadClickListener can post to it; the constructor supplies it.
	 */
	Handler eventHandler;
	private boolean selectMode=false;
	public DownloadListAdapter(Context context,AbsListView view,Object owner,Handler handler)
	{
		super.init(context, view, owner);
		eventHandler=handler;
	}
	@Override
	protected final View createItemView(int position, View view) 
	{
		DownloadListViewHolder holder=null;
		// Row views are recycled. A view is inflated only when none is passed in, and its holder
		// rides on the view's tag so later binds skip the findViewById lookups.
		if(view==null){
			view=inflater.inflate(R.layout.download_item_layout, null);
			holder=new DownloadListViewHolder(this);
			holder.icon=(MyImageView)view.findViewById(R.id.radio_select);
			holder.title=(MyTextView)view.findViewById(R.id.record_title);
			holder.statusText=(MyTextView)view.findViewById(R.id.download_status);
			holder.actionButton=(MyImageView)view.findViewById(R.id.download_status_icon);
			view.setTag(holder);	
		}else{	
			holder=(DownloadListViewHolder)view.getTag();
		}		
		AudioInfo record=records.get(position);
		if(selectMode)
		{
			// Only rows still in DEFAULT state show the radio icon. Rows in any other state hide
			// it but keep its space, because INVISIBLE still takes up layout room.
			if(record.state!=DownloadState.DEFAULT)
				holder.icon.setVisibility(View.INVISIBLE);
			else
				holder.icon.setVisibility(View.VISIBLE);
			// In select mode the selected flag marks whether the row is chosen.
			if(record.selected)
			{
				holder.icon.setThemeBackground(R.drawable.radio_selected, "radio_selected");
			}else
			{
				holder.icon.setThemeBackground(R.drawable.radio_default, "radio_default");
			}
			holder.actionButton.setVisibility(View.GONE);
		}else
		{
			holder.icon.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.VISIBLE);
			// A fresh listener is attached on every bind because a recycled view may now show a
			// different position and record.
			holder.actionButton.setOnClickListener(new DownloadClickListener(this, position, record));
		}		
		if(record.state==DownloadState.DEFAULT)
		{
			holder.actionButton.setThemeImage(R.drawable.download_file, "download_file");
			holder.title.setThemeTextColor(R.color.detail_select,"detail_select");
			holder.statusText.setVisibility(View.GONE);
		}else
		{
			holder.actionButton.setThemeImage(R.drawable.delete_file, "delete_file");
			holder.title.setThemeTextColor(R.color.detail_normal, "detail_normal");
			holder.statusText.setVisibility(View.VISIBLE);
			// A state other than DOWNLOADED or DOWNLOADING leaves the status text empty while the
			// view stays visible.
			String status="";
			if(record.state==DownloadState.DOWNLOADED)
			{
				status=context.getString(R.string.record_downloaded);
			}else if(record.state==DownloadState.DOWNLOADING)
			{
				status=context.getString(R.string.record_downloading);
			}
			holder.statusText.setText(status);
		}		
		holder.title.setText(record.audioTitle);
		return view;
	}
	public final void setRecords(List<AudioInfo> list)
	{
		this.records=list;
	}
	public final void setSelectMode(boolean isSelect)
	{
		// Refreshes only on a real change, so repeated calls with the same value trigger no
		// rebinding.
		if(selectMode!=isSelect)
		{
			selectMode=isSelect;
			notifyDataSetChanged();
		}			
	}
	public final boolean isSelectMode()
	{
		return selectMode;
	}
	@Override
	public final Object getItem(int index)
	{
		// Returns null for indexes at or past the end, and for any index before setRecords has
		// supplied a list.
		return (records==null||index>=records.size())?null:records.get(index);
	}
	@Override
	public final int getCount()
	{
		return records==null?0:records.size();
	}
	@Override
	public final long getItemId(int index) 
	{
		return 0;
	}
}
