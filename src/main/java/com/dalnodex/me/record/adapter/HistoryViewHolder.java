package com.dalnodex.me.record.adapter;

import android.view.View;

import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;

/**
 * Caches one history row's views; container is the clickable area.
 */
final class HistoryViewHolder {

	MyImageView cover;
	MyTextView title;
	MyTextView artist;
	MyTextView date;
	MyTextView statusText;
	View container;
	final HistoryAdapter owner;
	
	HistoryViewHolder(HistoryAdapter adapter)
	{
		owner=adapter;
	}
}
