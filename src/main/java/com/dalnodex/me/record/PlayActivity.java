package com.dalnodex.me.record;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.util.StatisticsHelper;

public class PlayActivity extends MyBaseActivity {

	private PlayFragment fragment;

	/**
	 * Pause tracking calls onPause and resume tracking calls onResume, without the page events.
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
		setContentView(R.layout.activity_play);

		RecordTab tab = (RecordTab) getIntent().getSerializableExtra("source");
		fragment = new PlayFragment();
		fragment.setSource(tab);
		replaceFragment(fragment, R.id.fragment_container);
	}

	@Override
	protected final void releaseData() {
		fragment = null;
		// Clears the shared play album's tracks and the play album itself on release, so the next
		// screen cannot pick up this album's list.
		AlbumInfo album = ((MyApplication) getApplication()).getPlayAlbum();
		if (null != album && null != album.chapters) {
			album.chapters.clear();
		}
		((MyApplication) getApplication()).setPlayAlbum(null);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (null != fragment) {
				int isFavor = fragment.getFavorState();
				// -1 means no favourite state to report, and then no result is set.
				if (isFavor != -1) {
					Intent data = new Intent();
					data.putExtra("isFavor", isFavor);
					setResult(Activity.RESULT_OK, data);
				}
			}
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
