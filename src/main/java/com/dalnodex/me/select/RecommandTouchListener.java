/*
 * For each touch on the recommendation web view, decides whether the enclosing ViewPager may take
 * over the gesture. The choice depends on how far down the page content the touch lands.
 */
package com.dalnodex.me.select;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.dangdang.zframework.util.ScreenInfo;

final class RecommandTouchListener implements View.OnTouchListener {

	final RecommandFragment fragment;

	RecommandTouchListener(RecommandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Masking drops the pointer-index bits, so the action can be compared directly with DOWN
		// and MOVE.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// 如果处于广告和效果区域，则不拦截该事件
			int y = (int) event.getY();
			// The top band is a quarter of the screen width, so a screen 1080 px wide gives 270
			// px. Adding scrollY measures the touch in page coordinates, so a touch at y 100 with
			// scrollY 0 falls inside the band.
			int height = ScreenInfo.getInstance(fragment.getActivity()).getWidth() / 4;
			int scrollY = fragment.webView.getScrollY();
			ViewPager pagerView = fragment.getPagerView();
			if (pagerView != null) {
				if (y + scrollY > height) {
					pagerView.requestDisallowInterceptTouchEvent(false);
				} else if (pagerView.getCurrentItem() == 0 || pagerView
								.getCurrentItem() == 2) {
					// Inside the band, and only when the pager is on page 0 or 2, the pager is
					// stopped from intercepting so the web content gets the swipe; on other pages
					// nothing changes.
					pagerView.requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		}
		// Always returns false, so the web view still processes the touch as usual.
		return false;
	}
}
