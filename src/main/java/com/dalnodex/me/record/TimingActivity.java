package com.dalnodex.me.record;

import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.util.StatisticsHelper;

/**
 * Hosts TimingFragment for the sleep-timer screen.
 */
public class TimingActivity extends MyBaseActivity {

	private TimingFragment timingFragment;

	/**
	 * Pause tracking calls onPause and resume tracking calls onResume.
	 */
	@Override
	protected final void trackPause() {
		StatisticsHelper.onPause(this);
	}

	@Override
	protected final void trackResume() {
		StatisticsHelper.onResume(this);
	}

	@Override
	protected final void initData() {
		setContentView(R.layout.activity_fragment_container);
		timingFragment = new TimingFragment();
		replaceFragment(timingFragment, R.id.fragment_container);
	}

	@Override
	protected final void releaseData() {
	}
}
