/*
 * Runs the settings screen. It has five switches bound to stored AppSettings values, and a logout
 * button shown only when the launching intent says the user is logged in. It also offers cache
 * clearing, upgrade checks, and links to the timing and about screens. Switch changes go through
 * small listener classes that write through the shared settings field. Cache clearing runs on
 * CacheClearThread, which reports back through the weak-reference SettingHandler with message 15.
 * Logout takes the Weibo helper or the login controller, chosen by the stored login type. Either
 * success callback leads to the same local sign-out, while a failure only hides the overlay and
 * shows a toast.
 */
package com.dalnodex.me.mine;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.dangdang.login.LogoutListener;
import com.dangdang.login.LoginController;
import com.dangdang.login.ProductType;
import com.dangdang.login.WeiboLoginHelper;
import com.dangdang.login.WeiboLogoutListener;
import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.LoginInfo;
import com.dalnodex.me.model.LoginType;
import com.dalnodex.me.record.TimingActivity;
import com.dalnodex.me.request.UpdateNotificationSwitchRequest;
import com.dalnodex.me.ui.MyButton;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.ui.MyView;
import com.dalnodex.me.ui.SlipPButton;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.PushUtils;
import com.dalnodex.me.util.RsaKeyManager;
import com.dalnodex.me.util.ThemeManager;
import com.dalnodex.me.util.UpgradeChecker;
import com.dalnodex.me.util.UpgradeEntry;

public class SettingActivity extends MyBaseActivity implements View.OnClickListener, LogoutListener, WeiboLogoutListener {
	/**
	 * Package-visible so the switch listener classes can write through it; created in initData.
	 */
	AppSettings	settings;
	/**
	 * Shared loading overlay; hasLoading on it stops logout and cache clearing from starting
	 * twice.
	 */
	ViewGroup loadingContainer;
	private UpgradeChecker upgradeChecker;
	private LoginController loginManager;
	private WeiboLoginHelper weiboLoginHelper;
	/**
	 * The most recently started cache-clearing thread, kept so releaseData can interrupt it.
	 */
	private Thread cacheThread;
	private MyButton logoutButton;
	/**
	 * A SettingHandler built in initData; CacheClearThread posts its completion message here.
	 */
	Handler handler;

	@Override
	protected final void initData() {
		setContentView(R.layout.activity_setting);

		// Both settings and handler must exist before any switch listener or cache thread uses
		// them.
		settings = new AppSettings(this);
		handler = new SettingHandler(this);

		loadingContainer = (ViewGroup) findViewById(R.id.loading_container);
		((ScrollView) findViewById(R.id.info_scroll_view)).setVerticalScrollBarEnabled(false);
		(findViewById(R.id.btn_info_back)).setOnClickListener(this);
		(findViewById(R.id.right_button)).setVisibility(View.INVISIBLE);
		((TextView) (findViewById(R.id.tv_info_title))).setText(R.string.setting_title);

		SlipPButton slipButton;
		// The switch ids do not match the settings they drive; the pairing below is what counts,
		// for example sound_switch controls auto-download. Each switch gets its saved state before
		// its listener is attached, so no listener is present to react to the restore.
		slipButton = (SlipPButton) findViewById(R.id.reminder_switch);
		slipButton.setChecked(settings.isOnlyWifi());
		slipButton.setListener(new OnlyWifiSwitchListener(this));

		slipButton = (SlipPButton) findViewById(R.id.sound_switch);
		slipButton.setChecked(settings.isAutoDownload());
		slipButton.setListener(new AutoDownloadSwitchListener(this));

		slipButton = (SlipPButton) findViewById(R.id.push_switch);
		slipButton.setChecked(settings.isPushMsg());
		slipButton.setListener(new PushSwitchListener(this));

		slipButton = (SlipPButton) findViewById(R.id.shake_switch);
		slipButton.setChecked(settings.isAutoPlay());
		slipButton.setListener(new AutoPlaySwitchListener(this));

		slipButton = (SlipPButton) findViewById(R.id.autoplay_switch);
		slipButton.setChecked(settings.isShowFloat());
		slipButton.setListener(new ShowFloatSwitchListener(this));

		// With no extra the value is false, and the logout button is hidden.
		boolean wLogin = getIntent().getBooleanExtra("login", false);
		// Logout button, display only when login
		logoutButton = (MyButton) findViewById(R.id.logout_tv);
		logoutButton.setOnClickListener(this);
		if (wLogin) {
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			logoutButton.setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.version)).setText(getVersionName());

		(findViewById(R.id.timing_tv)).setOnClickListener(this);
		(findViewById(R.id.clear_tv)).setOnClickListener(this);
		(findViewById(R.id.upgrade_tv)).setOnClickListener(this);
		(findViewById(R.id.about_tv)).setOnClickListener(this);

		// Theme colors
		((MyTextView) findViewById(R.id.sound_tv)).setThemeTextColor(R.color.new_setting_time_work_text_style,
				"detail_select");
		((MyTextView) findViewById(R.id.auto_tv)).setThemeTextColor(R.color.new_setting_time_work_text_style,
				"detail_select");
		((MyTextView) findViewById(R.id.push_tv)).setThemeTextColor(R.color.new_setting_time_work_text_style,
				"detail_select");
		((MyTextView) findViewById(R.id.shake_tv)).setThemeTextColor(R.color.new_setting_time_work_text_style,
				"detail_select");
		((MyTextView) findViewById(R.id.autoplay_tv)).setThemeTextColor(R.color.new_setting_time_work_text_style,
				"detail_select");
		((MyTextView) findViewById(R.id.timing_tv)).setThemeTextColor(R.color.new_setting_time_work_text_style,
				"detail_select");
		((MyTextView) findViewById(R.id.clear_tv)).setThemeTextColor(R.color.new_setting_time_work_text_style,
				"detail_select");
		((MyTextView) findViewById(R.id.version_tv)).setThemeTextColor(R.color.new_setting_time_work_text_style,
				"detail_select");
		((MyTextView) findViewById(R.id.about_label)).setThemeTextColor(R.color.new_setting_time_work_text_style,
				"detail_select");
		((MyView) findViewById(R.id.separate_line)).setThemeBackgroundColor(R.color.separate_line, "report_bg");
		// A null color leaves the layout's own backgrounds unchanged.
		Integer reportBg = ThemeManager.getInstance(this).getColor("report_bg");
		if (reportBg != null) {
			(findViewById(R.id.info_scroll_view)).setBackgroundColor(reportBg);
			(findViewById(R.id.title_tab_layout)).setBackgroundColor(reportBg);
		}
		Integer reportSrc = ThemeManager.getInstance(this).getColor("info_bg");
		if (reportSrc != null) {
			(findViewById(R.id.top_tab_lv)).setBackgroundColor(reportSrc);
		}
		logoutButton.setThemeBackground(R.drawable.settings_logout_button_bg, "big_login_btn_click_bg");
		logoutButton.setThemeTextColor(R.color.setting_logout_text_color, "logout_tv");
	}

	@Override
	protected final void releaseData() {
		try {
			if (cacheThread != null) {
				// Only a cache thread that was actually started is signaled; the try keeps
				// teardown going if this throws.
				cacheThread.interrupt();
			}
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logout_tv: // 注销
			// A visible overlay means a logout or cache clear is already running, so the tap is
			// ignored.
			if (!hasLoading(loadingContainer)) {
				showLoading(loadingContainer, -1);
				// The stored login type picks the path: Weibo logins go through the Weibo helper,
				// and any other stored login goes through the controller.
				LoginInfo wInfo = ThemeManager.getInstance(this).getLoginInfo();
				if (wInfo != null && wInfo.loginType == LoginType.WB) {
					if (weiboLoginHelper == null) {
						// Built lazily and kept, so logout() can reuse it for signOut.
						weiboLoginHelper = new WeiboLoginHelper(this, new RsaKeyManager(this).getPublicKey(),
								AppSettings.apiUrlAlt, ProductType.DDHEARME);
					}
					weiboLoginHelper.setLogoutListener(this);
					weiboLoginHelper.logout(settings.getLoginToken());
				} else if (wInfo != null) {
					if (loginManager == null) {
						loginManager = new LoginController(this);
					}
					loginManager.setLogoutListener(this);
					loginManager.requestLogout(settings.getLoginToken(), AppSettings.apiUrlAlt);
				}
			}
			break;
		case R.id.btn_info_back: // 返回
			finish();
			break;
		case R.id.timing_tv: // 定时
			Intent timingIntent = new Intent(this, TimingActivity.class);
			startActivity(timingIntent);
			break;
		case R.id.clear_tv: // 清除缓存
			if (!hasLoading(loadingContainer)) {
				showLoading(loadingContainer, -1);
				// A new thread each time; the overlay check keeps a second one from starting while
				// the first still shows loading.
				cacheThread = new CacheClearThread(this);
				cacheThread.start();
			}
			break;
		case R.id.upgrade_tv: // 检查更新
			if (upgradeChecker == null) {
				// Created once and given the shared overlay.
				upgradeChecker = new UpgradeChecker(this, loadingContainer, UpgradeEntry.Default);
			}
			upgradeChecker.checkUpgrade(true);
			break;
		case R.id.about_tv: // 关于
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * start or stop the push service and report the switch state
	 * 
	 * @param enable
	 *            if push messages are enabled
	 */
	void updatePushState(boolean enable) {
		// The reported state is 1 when push is enabled and 0 when disabled.
		int wState = 1;
		if (enable) {
			// The key is read through PushUtils under the name "api_key".
			PushManager.startWork(getApplicationContext(), 0, PushUtils.getMetaDataValue(this, "api_key"));
		} else {
			PushManager.stopWork(getApplicationContext());
			wState = 0;
		}
		// The state is reported in both branches, after the service is started or stopped.
		sendRequest(new UpdateNotificationSwitchRequest(wState));
	}

	/**
	 * fetch the version name
	 * 
	 * @return the version name in 'vxxxx' format
	 */
	private String getVersionName() {
		String wName = "";
		try {
			// For example, versionName 2.1 gives "v2.1"; on any exception the initial value is
			// returned.
			wName = "v" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
		return wName;
	}

	/**
	 * Local sign-out shared by both success callbacks: it signs out of Weibo, clears the saved
	 * login and the application token, hides the logout button, and announces the logout by
	 * broadcast.
	 */
	private void logout() {
		// The helper may not exist yet when logout went through the controller, so it is created
		// here as well.
		if (weiboLoginHelper == null) {
			weiboLoginHelper = new WeiboLoginHelper(this, new RsaKeyManager(this).getPublicKey(),
					AppSettings.apiUrlAlt, ProductType.DDHEARME);
		}
		// Runs for every login type, not only Weibo logins.
		weiboLoginHelper.signOut();
		hideLoading(loadingContainer);
		new AppSettings(this).saveLogin("", "", LoginType.DEFAULT); // Clear acct
		((MyApplication) getApplication()).updateToken("");
		logoutButton.setVisibility(View.GONE);// Hide logout button
		Toast.makeText(getApplicationContext(), R.string.logout_success, Toast.LENGTH_SHORT).show();
		// Other components can listen for this action to react to the logout.
		Intent wIntent = new Intent("broadcast_logout_success");
		sendBroadcast(wIntent);
	}

	/**
	 * onComplete and onLoggedOut both end in the same local logout, whichever service reported
	 * success.
	 */
	@Override
	public final void onComplete() {
		logout();
	}

	@Override
	public final void onError(String error) {
		hideLoading(loadingContainer);
		String tips = error;
		// A null or empty error falls back to the generic logout-failed string.
		if (TextUtils.isEmpty(error)) {
			tips = getString(R.string.logout_failed);
		}
		Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onLogoutFailed() {
		hideLoading(loadingContainer);
		Toast.makeText(getApplicationContext(), R.string.logout_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onLoggedOut() {
		logout();
	}
}
