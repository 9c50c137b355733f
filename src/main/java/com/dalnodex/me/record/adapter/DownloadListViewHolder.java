/*
 * Caches the four child views of one download row, so a recycled row can be rebound without
 * looking them up again.
 */
package com.dalnodex.me.record.adapter;

import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;

final class DownloadListViewHolder {

	MyImageView icon;
	MyTextView title;
	MyTextView statusText;
	MyImageView actionButton;
	final DownloadListAdapter owner;
	
	DownloadListViewHolder(DownloadListAdapter own)
	{
		owner=own;
	}
}
