/*
 * Swallows long presses: returning true marks each one as handled, so the view's default
 * long-press behavior never runs.
 */
package com.dalnodex.me.base;

import android.view.View;

final class LongClickBlocker implements View.OnLongClickListener {
	final BaseStoreHtmlFragment fragment;

	LongClickBlocker(BaseStoreHtmlFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		return true;
	}
}
