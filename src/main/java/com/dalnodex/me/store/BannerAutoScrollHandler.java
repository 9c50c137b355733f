/*
 * Drives the banner's automatic advance. Message 0 reschedules itself every 5 seconds and moves
 * the gallery one step by faking a fling, unless the user is touching it. The view is held weakly,
 * so a pending message does not keep a discarded BannerView alive; once the view is collected,
 * messages are ignored and the chain ends.
 */
package com.dalnodex.me.store;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

final class BannerAutoScrollHandler extends Handler {
	private final WeakReference<BannerView> bannerRef;

	BannerAutoScrollHandler(BannerView view) {
		bannerRef = new WeakReference<BannerView>(view);
	}

	@Override
	public final void handleMessage(Message msg) {
		BannerView view = bannerRef.get();
		if (null != view) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 0:
					if (!view.touching) {
						// Rescheduling before the step keeps the loop alive even if the fling
						// throws, because the exception is caught below. While touching is set
						// nothing is queued, and BannerTouchListener restarts the chain on
						// release.
						view.autoScrollHandler.sendEmptyMessageDelayed(0, 5000L);
						// At the end of the virtual range the selection jumps back to size * 1000,
						// which maps to banner 0.
						if (view.gallery.getSelectedItemPosition() + 1 >= Integer.MAX_VALUE) {							
							view.gallery.setSelection(view.banners.size() * 1000);
						} else {
							// A synthetic down/up pair at fixed coordinates, with a horizontal
							// velocity of 1000, makes the gallery animate an item change as if
							// swiped. Both events are recycled afterwards.
							MotionEvent e1 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 300, 265.33334f, 0);
							MotionEvent e2 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 80, 238.00003f, 0);
							view.gallery.onFling(e1, e2, 1000, 0);
							e1.recycle();
							e2.recycle();
						}
					}
					break;
				}
			} catch (Exception e) {
				com.dangdang.zframework.log.Logger.d(view.getClass().getName(), e.toString());
			}
		}
	}
}
