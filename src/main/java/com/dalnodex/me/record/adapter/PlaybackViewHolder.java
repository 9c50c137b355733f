/*
 * Holds the playing icon, size text and title views of one playback row; the holder is kept on the
 * row view's tag.
 */
package com.dalnodex.me.record.adapter;

import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;

final class PlaybackViewHolder {

	MyImageView playingIcon;
	MyTextView duration;
	MyTextView title;	
	final PlaybackAdapter owner;
	
	PlaybackViewHolder(PlaybackAdapter own)
	{
		owner=own;
	}
}
