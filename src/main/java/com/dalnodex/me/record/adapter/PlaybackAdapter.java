/*
 * Shows a list of AudioInfo records as playback rows and marks the row at currentIndex with a
 * playing icon. The list and the starting index come from the constructor. setCurrentIndex moves
 * the mark but does not refresh the rows itself, so a caller that gets true back must call
 * notifyDataSetChanged to see the change.
 */
package com.dalnodex.me.record.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.dangdang.zframework.util.FileSizeFormat;
import com.dalnodex.me.R;
import com.dalnodex.me.base.CoverAdapter;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;

import java.util.List;

public final class PlaybackAdapter extends CoverAdapter{

	private List<AudioInfo> records;	
	private int currentIndex;
	public PlaybackAdapter(Context context,AbsListView view,Object owner,List<AudioInfo> list,int index)
	{
		super.init(context, view, owner);
		records=list;
		currentIndex=index;
	}
	
	@Override
	protected final View createItemView(int position, View view) 
	{
		PlaybackViewHolder holder=null;
		if(view==null){
			view=inflater.inflate(R.layout.play_history_item_layout, null);
			holder=new PlaybackViewHolder(this);
			holder.playingIcon=(MyImageView)view.findViewById(R.id.playing_indicator);
			holder.duration=(MyTextView)view.findViewById(R.id.audio_duration);
			holder.title=(MyTextView)view.findViewById(R.id.record_title);
			holder.duration.setVisibility(View.GONE);
			// The icon drawable and title color are set only at inflation because recycled rows
			// keep them.
			holder.playingIcon.setThemeBackground(R.drawable.listen, "listen");
			holder.title.setThemeTextColor(R.color.detail_select,"detail_select");
			view.setTag(holder);	
		}else{	
			holder=(PlaybackViewHolder)view.getTag();
		}
		
		// Visibility is set in both branches on every bind, since a recycled row may still show
		// the icon from an earlier position.
		if(position==currentIndex)
		{
			holder.playingIcon.setVisibility(View.VISIBLE);
		}else
		{
			holder.playingIcon.setVisibility(View.GONE);
		}
		
		AudioInfo record=records.get(position);
		holder.title.setText(record.audioTitle);
		// fileSize is passed through a file-size formatter.
		String size=FileSizeFormat.formatSize(record.fileSize);
		holder.duration.setText(size);
		return view;
	}
	/**
	 * Returns false and changes nothing when index is already current. For example, with current
	 * 2, a call with 2 returns false, while a call with 5 stores 5 and returns true.
	 */
	public final boolean setCurrentIndex(int index)
	{
		if(currentIndex==index)
			return false;
		currentIndex=index;
		return true;
	}
	@Override
	public final Object getItem(int index)
	{	
		return null;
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
