/*
 * Turns seek-bar drags on PlayFragment into playback seeks. While the thumb moves, progress is
 * mapped onto the fragment's totalDuration scale, shown as HH:mm:ss and kept in seekPosition. On
 * release, that position is sent to PlayerService, or playback starts if there is no prepared
 * player.
 */
package com.dalnodex.me.record;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.dangdang.zframework.util.DateFormats;
import com.dalnodex.me.player.PlayerService;

final class PlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final PlayFragment fragment;
	/**
	 * Holds the last position computed in onProgressChanged; it is read when the drag ends.
	 */
	long seekPosition;

	PlaySeekBarListener(PlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Scales the bar position to a time: for example a totalDuration of 600000, progress 50 and
		// max 100 gives 300000.
		seekPosition = fragment.totalDuration * progress / seekBar.getMax();
		// Formatting in the GMT0 zone stops the device's time zone offset from shifting the
		// displayed duration.
		String positionText = DateFormats.formatTimeInZone(seekPosition, "HH:mm:ss", "GMT0");
		fragment.positionView.setText(positionText);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Releasing the thumb does nothing while the progress bar is visible, which is the case
		// between a sent seek and the broadcast that hides the bar.
		if (fragment.progressBar.getVisibility() == View.VISIBLE) {
			return;
		}
		if (PlayerService.getPlayer() != null && PlayerService.isPrepared()) {
			// The bar stays visible until PlaybackProgressReceiver hides it on a seek-finish,
			// prepared, error, reach-to-time or failed auto-next broadcast.
			fragment.progressBar.setVisibility(View.VISIBLE);
			Intent msgIntent = new Intent(fragment.getActivity(), PlayerService.class);
			msgIntent.putExtra("MSG", 3);
			msgIntent.putExtra("seekTo", seekPosition);
			fragment.getActivity().startService(msgIntent);
		} else {
			fragment.startPlayback();
		}
	}

}
