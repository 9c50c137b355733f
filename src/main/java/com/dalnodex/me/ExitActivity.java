/*
 * Shows a confirmation dialog for leaving the app and reports the choice only through the result
 * code: 1 from the sign-out button, 2 from the background-play button, 0 from a tap on the root
 * layout. MainActivity starts it with request code 0. On 1 it tells PlayerService to stop before
 * finishing, and on 2 it finishes without that message. Back presses are swallowed, so a click is
 * the only way out.
 */
package com.dalnodex.me;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.ui.MyButton;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.util.ThemeManager;

/**
 * 退出的dialog
 */
public class ExitActivity extends MyBaseActivity implements
		View.OnClickListener {
	private MyTextView messageView;
	private MyButton signOutButton;
	private MyButton backstagePlayButton;

	@Override
	protected final void initData() {
		setContentView(R.layout.activity_exit);
		// The buttons consume their own clicks, so this root listener only receives taps that no
		// child handles, and it reports result 0, which MainActivity ignores.
		findViewById(R.id.root).setOnClickListener(this);

		signOutButton = (MyButton) findViewById(R.id.btn_signout);
		signOutButton.setOnClickListener(this);

		backstagePlayButton = (MyButton) findViewById(R.id.btn_backstageplay);
		backstagePlayButton.setOnClickListener(this);

		messageView = (MyTextView) findViewById(R.id.exit_message);
		messageView.setText("亲，要退出" + getString(R.string.app_name) + "吗？");

		ThemeManager skinManager = ThemeManager.getInstance(this);

		// The dialog keeps its layout background unless the theme supplies this drawable.
		Drawable drawable = skinManager.getDrawable("round_corner_exit_bg");
		if (drawable != null) {
			findViewById(R.id.dialog_layout).setBackground(drawable);
		}
		messageView.setThemeTextColor(R.color.text_grey, "search_tv");
		signOutButton.setThemeTextColor(R.color.text_grey, "search_tv");
		signOutButton.setThemeBackground(R.drawable.exit_button_bg,
				"sign_out");
		backstagePlayButton.setThemeTextColor(R.color.logout_tv, "logout_tv");
		backstagePlayButton.setThemeBackground(R.drawable.btn_back_play,
				"backstage_play");

	}

	@Override
	protected final void releaseData() {

	}

	@Override
	public void finish() {
		super.finish();
		// Applied after super.finish so closing uses the same fade as the opening in onCreate.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root:
			setResult(0);
			break;
		case R.id.btn_signout:
			setResult(1);
			break;
		case R.id.btn_backstageplay:
			setResult(2);
			break;
		}
		// Any click closes the dialog, including one from an unmatched id, which leaves the result
		// unset.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
