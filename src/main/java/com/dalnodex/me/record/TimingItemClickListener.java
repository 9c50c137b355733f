/*
 * Passes each tapped timer row's position to startSleepTimer with a null option, so the adapter
 * item at that position supplies the duration and label.
 */
package com.dalnodex.me.record;

import android.view.View;
import android.widget.AdapterView;

final class TimingItemClickListener implements AdapterView.OnItemClickListener {
	final TimingFragment fragment;
	TimingItemClickListener(TimingFragment instance) {
		this.fragment = instance;
	}
	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		fragment.startSleepTimer(arg2, null);
	}
}
