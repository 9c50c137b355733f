/*
 * Holds the indicator icon and label of one timer row, kept on the row view's tag.
 */
package com.dalnodex.me.record.adapter;

import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;

final class TimerViewHolder {

	MyImageView icon;
	MyTextView label;	
	final TimerAdapter owner;
	
	TimerViewHolder(TimerAdapter own)
	{
		owner=own;
	}
}
