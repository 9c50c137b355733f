/*
 * Adapter for a plain string list whose rows are styled by position. The first row is a grey 14
 * dip header that cannot be clicked, the last is a centered green 16 dip row without a divider,
 * and every row between uses 16 dip sub-title colour with a divider.
 */
package com.dalnodex.me.select.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dalnodex.me.base.CoverAdapter;

import java.util.List;

public final class StringListAdapter extends CoverAdapter
{
	/**
	 * May be null; getCount then returns zero rows.
	 */
	private List<String> values;
	
	public StringListAdapter(Context context, AbsListView listView, 
			Object owner, List<String> values)
	{
		this.init(context, listView, owner);
		this.values = values;
	}

	@Override
	public final View createItemView(int position, View convertView)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_tag_list, null);
		}
		TextView label = (TextView) convertView.findViewById(R.id.category_des);
		label.setText(values.get(position));
		View divider = convertView.findViewById(R.id.divider);
		// The divider colour is set on every bind, so a recycled row always gets it.
		divider.setBackgroundColor(0xffebebeb);
		// The first row is a non-clickable header, the last row is styled as an action
		if (position == 0)
		{
			label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			label.setTextColor(0xff969696);
			label.setGravity(Gravity.CENTER_VERTICAL);
			// Visibility is set in every branch because a recycled row may come from the last
			// position with its divider gone.
			divider.setVisibility(View.VISIBLE);
		}
		else if (position == values.size() - 1)
		{
			label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			label.setTextColor(context.getResources().getColor(R.color.green));
			label.setGravity(Gravity.CENTER);
			divider.setVisibility(View.GONE);
		}
		else
		{
			label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			label.setTextColor(context.getResources().getColor(R.color.tv_list_sub_title));
			label.setGravity(Gravity.CENTER_VERTICAL);
			divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public final int getCount()
	{
		return values == null ? 0 : values.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// Indexes values directly, so the position must be in range.
		return values.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public final boolean isEnabled(int position)
	{
		// Position 0 is always disabled; every other row defers to the base class.
		if (position == 0)
		{
			return false;
		}
		return super.isEnabled(position);
	}
}
