/*
 * Holds the views of one song row so SongListAdapter can rebind a recycled row without new
 * lookups.
 */
package com.dalnodex.me.select.adapter;

import android.widget.TextView;

import com.dalnodex.me.ui.MyImageView;

final class SongViewHolder
{
	MyImageView cover;

	TextView titleView;
	
	TextView subtitleView;

	TextView countView;
	
	TextView detailView;
	
	final SongListAdapter adapter;
	
	SongViewHolder(SongListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
