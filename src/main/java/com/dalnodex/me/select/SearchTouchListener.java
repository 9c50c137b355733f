/*
 * On every touch, calls ToastUtil.hideKeyboard for the activity and then returns false, so the
 * touched view still handles the event.
 */
package com.dalnodex.me.select;

import android.view.MotionEvent;
import android.view.View;

import com.dangdang.zframework.util.ToastUtil;

final class SearchTouchListener implements View.OnTouchListener {

	final SearchActivity activity;

	SearchTouchListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		ToastUtil.hideKeyboard(activity);

		return false;
	}
}
