/*
 * Tracks whether a finger is on the banner gallery, so that auto-scroll pauses during a touch and
 * restarts 5 seconds after release.
 */
package com.dalnodex.me.store;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class BannerTouchListener implements OnTouchListener {
	final BannerView banner;

	BannerTouchListener(BannerView bannerView) {
		banner = bannerView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			banner.touching = true;
			break;
		case MotionEvent.ACTION_UP:
			banner.touching = false;

			if (banner.autoScrollHandler != null) {
				// Clearing pending messages first keeps a single auto-scroll chain running,
				// however many taps occur.
				banner.autoScrollHandler.removeMessages(0);
				banner.autoScrollHandler.sendEmptyMessageDelayed(0,
						5000L);
			}
			break;
		}

		// Returning false leaves the event to the gallery, so swipes and item clicks still work.
		return false;
	}
}
