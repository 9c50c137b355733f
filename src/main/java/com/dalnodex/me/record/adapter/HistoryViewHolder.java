package com.dalnodex.me.record.adapter;

import android.view.View;

import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;

/**
 * Caches one history row's views; deleteButton is the row's delete icon.
 */
final class HistoryViewHolder {

	MyImageView cover;
	MyTextView title;
	MyTextView artist;
	MyTextView date;
	MyTextView statusText;
	View deleteButton;
	final HistoryAdapter owner;
	
	HistoryViewHolder(HistoryAdapter adapter)
	{
		owner=adapter;
	}
}
