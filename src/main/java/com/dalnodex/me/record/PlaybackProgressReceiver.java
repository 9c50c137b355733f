/*
 * Feeds PlayerService broadcasts into PlayFragment's playback controls. register subscribes to
 * eight actions. onReceive first drops every intent that arrives while the seek bar is pressed,
 * and every intent whose "play_url" is missing or not in the fragment's urls list. It then updates
 * the seek bar, the time labels, the play button and the progress spinner according to the action.
 * It also keeps totalDuration current for PlaySeekBarListener, and asks the fragment to switch
 * chapters on file-change and auto-next intents.
 */
package com.dalnodex.me.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.R;
import com.dalnodex.me.model.AudioInfo;

final class PlaybackProgressReceiver extends BroadcastReceiver {

	final PlayFragment fragment;

	PlaybackProgressReceiver(PlayFragment fragment) {
		this.fragment = fragment;
	}

	public final void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_current_progress");
		filter.addAction("broadcast_media_prepared");
		filter.addAction("broadcast_secondary_progress");
		filter.addAction("broadcast_play_error");
		filter.addAction("broadcast_change_file");
		filter.addAction("broadcast_reach_to_time");
		filter.addAction("broadcast_seek_finish");
		filter.addAction("broadcast_auto_next");
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String url = intent.getStringExtra("play_url");
			// Skipping updates while the bar is pressed keeps incoming progress from moving the
			// thumb away from where the user is dragging it.
			if (fragment.seekBar.isPressed()) {
				return;
			}
			// Broadcasts about audio that is not in this fragment's list leave the screen
			// untouched.
			if (url == null || fragment.urls == null || fragment.urls.indexOf(url) < 0) {
				return;
			}
			if ("broadcast_current_progress".equals(intent.getAction())) {
				fragment.seekBar.setProgress(intent.getIntExtra("current_progress", 0));
				fragment.positionView.setText(intent.getStringExtra("current_time"));
				long total = intent.getLongExtra("total_progress", 0);
				// The total is written only when it is positive and has changed, so a zero total
				// in a progress tick does not erase a known duration. For example, ticks carrying
				// 0 and then 600000 update the label once, on the second tick.
				if (total > 0 && fragment.totalDuration != total) {
					fragment.durationView.setText(intent.getStringExtra("total_time"));
					fragment.totalDuration = total;
				}
			} else if ("broadcast_media_prepared".equals(intent.getAction())) {
				fragment.progressBar.setVisibility(View.GONE);
				fragment.durationView.setText(intent.getStringExtra("total_time"));
				// totalDuration holds the total length, which the seek bar listener uses to turn a bar
				// position into a time.
				fragment.totalDuration = intent.getLongExtra("total_progress", 0);
			} else if ("broadcast_secondary_progress".equals(intent.getAction())) {
				fragment.seekBar.setSecondaryProgress(intent.getIntExtra("secondary_progress", 0));
			} else if ("broadcast_play_error".equals(intent.getAction()) ||
					"broadcast_reach_to_time".equals(intent.getAction())) {
				fragment.playButton.setBackgroundResource(R.drawable.play_stop_white);
				fragment.progressBar.setVisibility(View.GONE);
			} else if ("broadcast_change_file".equals(intent.getAction())) {
				int index = intent.getIntExtra("index", -1);
				// A missing "index" extra yields -1, and that value is ignored.
				if (index != -1) {
					PlayFragment.playChapterAt(fragment, index);
				}
			} else if ("broadcast_seek_finish".equals(intent.getAction())) {
				fragment.progressBar.setVisibility(View.GONE);
			} else if ("broadcast_auto_next".equals(intent.getAction())) {
				boolean success = intent.getBooleanExtra("play", false);
				if (success) {
					int index = intent.getIntExtra("index", -1);
					if (index != -1) {
						// The "audio" extra is cast to AudioInfo; if it is absent, null is passed
						// through.
						PlayFragment.selectChapter(fragment, index, (AudioInfo) intent.getSerializableExtra("audio"));
					}
				} else {
					// A false or missing "play" extra resets the bar to zero and shows the stopped
					// state.
					fragment.seekBar.setProgress(0);
					fragment.playButton.setBackgroundResource(R.drawable.play_stop_white);
					fragment.progressBar.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// Any failure, including a bad cast, is logged without a tag, and the intent is
			// dropped.
			Logger.d(e.toString());
		}
	}
}
