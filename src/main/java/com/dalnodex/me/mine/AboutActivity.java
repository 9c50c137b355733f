/*
 * Fills the about screen: it shows the app's version name through a formatted string resource,
 * sets the title, hides the skip control and applies theme colours and the logo. It then handles
 * taps on the back button and on the message text.
 */
package com.dalnodex.me.mine;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.zframework.util.AppInfo;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.util.ThemeManager;

public class AboutActivity extends MyBaseActivity implements
		View.OnClickListener {

	@Override
	protected final void initData() {
		setContentView(R.layout.activity_about);

		((TextView) findViewById(R.id.txt_version)).setText(
				String.format(getString(R.string.about_version),
						new AppInfo(this).getVersionName()));
		((TextView) findViewById(R.id.txt_title)).setText(R.string.about_title);
		findViewById(R.id.skip).setVisibility(View.INVISIBLE);
		findViewById(R.id.backbtn).setOnClickListener(this);
		findViewById(R.id.txt_msg).setOnClickListener(this);

		// getColor returns null when the theme defines no "down_bg" value, and the title then
		// keeps its layout background.
		Integer color = ThemeManager.getInstance(this).getColor("down_bg");
		if (color != null)
			findViewById(R.id.title).setBackgroundColor(color);

		((MyImageView) findViewById(R.id.me_logo)).setThemeBackground(R.drawable.logo,
				"logo");
		((MyTextView) findViewById(R.id.me_name)).setThemeTextColor(
				R.color.detail_select, "detail_select");
		((MyTextView) findViewById(R.id.txt_version)).setThemeTextColor(
				R.color.detail_normal, "detail_normal");
		((MyTextView) findViewById(R.id.me_title)).setThemeTextColor(
				R.color.detail_normal, "detail_normal");
	}

	@Override
	protected final void releaseData() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backbtn:
			finish();
			break;
		// Tapping the message text only shows a short toast.
		case R.id.txt_msg:
			Toast.makeText(getApplicationContext(), "click", Toast.LENGTH_SHORT)
					.show();
		default:
			break;
		}
	}

}
