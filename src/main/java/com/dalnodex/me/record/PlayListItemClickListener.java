/*
 * Starts playback of the tapped row by passing its list position to PlayListActivity.playChapter.
 * The view and id arguments are not used.
 */
package com.dalnodex.me.record;

import android.view.View;
import android.widget.AdapterView;

final class PlayListItemClickListener implements AdapterView.OnItemClickListener {

	final PlayListActivity activity;

	PlayListItemClickListener(PlayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlayListActivity.playChapter(activity, position);
	}
}
