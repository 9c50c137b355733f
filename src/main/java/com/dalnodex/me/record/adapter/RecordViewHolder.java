package com.dalnodex.me.record.adapter;

import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;

/**
 * Caches one record row's views so recycled rows skip findViewById.
 */
final class RecordViewHolder {

	MyImageView icon;
	MyTextView title;
	MyTextView statusText;
	MyImageView actionButton;
	final RecordAdapter owner;
	
	RecordViewHolder(RecordAdapter own)
	{
		owner=own;
	}
}
