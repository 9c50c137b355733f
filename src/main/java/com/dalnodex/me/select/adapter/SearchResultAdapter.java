/*
 * Adapter that shows each LabelCount as its label plus an approximate result count line. It reuses
 * convertView when one is given but looks up both text views on every bind.
 */
package com.dalnodex.me.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dalnodex.me.base.CoverAdapter;
import com.dalnodex.me.model.LabelCount;

import java.util.List;

public final class SearchResultAdapter extends CoverAdapter
{
	/**
	 * May be null; getCount then returns zero, so getItem is not reached.
	 */
	private List<LabelCount> results;

	public SearchResultAdapter(Context context, AbsListView listView,
			Object owner, List<LabelCount> results)
	{
		this.init(context, listView, owner);
		this.results = results;
	}

	@Override
	protected final View createItemView(int position, View convertView)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_search_result, null);
		}
		// Goes through getItem, which indexes results directly, so the position must be within the
		// list.
		LabelCount result = (LabelCount) this.getItem(position);
		((TextView) convertView.findViewById(R.id.name_type))
				.setText(result.getLabel());
		((TextView) convertView.findViewById(R.id.tv_about_number))
				.setText("约" + result.getCount() + "个结果");
		return convertView;
	}

	@Override
	public final int getCount()
	{
		return results == null ? 0 : results.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return results.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// The position doubles as the row id.
		return position;
	}
}
