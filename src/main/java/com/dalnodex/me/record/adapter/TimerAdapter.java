/*
 * Offers a fixed list of nine timer choices and marks the one whose duration equals the time
 * passed to the constructor. Each option is a PlayRecord: audioId holds the display label and
 * timestamp holds the duration in milliseconds. addOption records selectedIndex while appending.
 * createItemView then shows every label and shows the icon only on the selected row.
 */
package com.dalnodex.me.record.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.dalnodex.me.R;
import com.dalnodex.me.base.CoverAdapter;
import com.dalnodex.me.model.PlayRecord;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;

import java.util.ArrayList;

public final class TimerAdapter extends CoverAdapter{

	private ArrayList<PlayRecord> options;
	/**
	 * Stays -1 when no option's duration equals the given time, in which case no row is marked.
	 */
	private int selectedIndex=-1;
	public TimerAdapter(Context context,AbsListView view,Object owner,long selectedTime)
	{
		super.init(context, view, owner);
		options=new ArrayList<PlayRecord>();
		// Builds the 10, 20, 30, 40, 50 and 60 minute options at indexes 0 to 5. The 90 and 120
		// minute options follow at 6 and 7, and the unlimited entry sits at 8.
		for(int i=0;i<6;i++){
			PlayRecord record=createOption((i+1)*10);
			addOption(record,selectedTime,i);
		}
		addOption(createOption(90), selectedTime, 6);
		addOption(createOption(120), selectedTime, 7);
		PlayRecord record=new PlayRecord();
		record.audioId=context.getString(R.string.unlimited_time);
		// Long.MAX_VALUE marks the unlimited option, so only a caller passing exactly that value
		// gets it selected.
		record.timestamp=Long.MAX_VALUE;
		addOption(record, selectedTime, 8);
	}
	private PlayRecord createOption(int minutes)
	{
		// The count fills the localized minute format. For example, 30 yields its label and a
		// duration of 30*1000*60 = 1,800,000. The largest, 120, gives 7,200,000, well inside int
		// range.
		String text=String.format(context.getString(R.string.minute), minutes);
		PlayRecord record=new PlayRecord();
		record.audioId=text;
		record.timestamp=minutes*1000*60;//毫秒定时
		return record;
	}
	private void addOption(PlayRecord record,long time,int index)
	{
		// The index must equal the option's position once added. For example, a selectedTime of
		// 1,800,000 matches the 30-minute option at index 2.
		if(record.timestamp==time)
			selectedIndex=index;
		options.add(record);
	}

	@Override
	protected final View createItemView(int index, View view) 
	{
		TimerViewHolder holder=null;
		if(view==null){
			view=inflater.inflate(R.layout.timer_item, null);
			holder=new TimerViewHolder(this);
			holder.icon=(MyImageView)view.findViewById(R.id.download_status_icon);
			holder.label=(MyTextView)view.findViewById(R.id.timer_minute);
			holder.icon.setThemeBackground(R.drawable.listen, "listen");
			holder.label.setThemeTextColor(R.color.detail_select,"detail_select");
			view.setTag(holder);	
		}else{	
			holder=(TimerViewHolder)view.getTag();
		}
		
		PlayRecord record=options.get(index);
		if(index==selectedIndex)
		{
			holder.icon.setVisibility(View.VISIBLE);
		}else
			holder.icon.setVisibility(View.GONE);
		holder.label.setText(record.audioId);		
		return view;
	}
	
	@Override
	public final Object getItem(int index) 
	{
		// An index outside 0 to 8 throws IndexOutOfBoundsException.
		return options.get(index);
	}

	@Override
	public final int getCount() 
	{
		return options.size();
	}

	@Override
	public final long getItemId(int index) 
	{
		return 0;
	}

	

}
