/*
 * Holds the views of one album row so AlbumListAdapter can rebind a recycled row without looking
 * them up again.
 */
package com.dalnodex.me.select.adapter;

import android.widget.TextView;

import com.dalnodex.me.ui.MyImageView;

final class AlbumViewHolder
{
	MyImageView cover;

	TextView titleView;

	TextView countView;

	TextView subtitleView;

	TextView statusView;

	final AlbumListAdapter adapter;

	AlbumViewHolder(AlbumListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
