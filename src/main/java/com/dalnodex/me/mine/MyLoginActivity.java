/*
 * Presents three login routes and funnels each success into one completion step. A WeChat click
 * builds or reuses a WxLoginHelper and starts it, a Weibo click does the same with a
 * WeiboLoginHelper and authorizes, and an account click starts DangLoginActivity for request code
 * 0. onWxSuccess, onSuccess and onActivityResult each produce a LoginInfo and call completeLogin,
 * which saves it to SearchHistoryStore and AppSettings, updates the application's token,
 * broadcasts it within the package and finishes. onError and onFailure only remove the loading
 * view, onError adding a fixed toast. A MyLoginWeixinReceiver is registered in initData and
 * unregistered in releaseData.
 */
package com.dalnodex.me.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;
import com.dangdang.login.ProductType;
import com.dangdang.login.UserInfo;
import com.dangdang.login.WeiboLoginHelper;
import com.dangdang.login.WeiboLoginListener;
import com.dangdang.login.WxListener;
import com.dangdang.login.WxLoginHelper;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.model.LoginInfo;
import com.dalnodex.me.model.LoginType;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.RsaKeyManager;

/**
 * 登录页面
 */
public class MyLoginActivity extends MyBaseActivity implements View.OnClickListener, WeiboLoginListener, WxListener {
	ViewGroup rootLayout;
	/**
	 * Set to null only after a successful unregister in releaseData.
	 */
	private MyLoginWeixinReceiver weixinReceiver;
	private WeiboLoginHelper weiboLoginHelper;

	@Override
	public final void onError() {

		hideLoading(rootLayout);
		Toast.makeText(getApplicationContext(), "微信登录失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Persistence and the application token update happen before the broadcast is sent, and
	 * finish() comes last.
	 */
	private void completeLogin(LoginInfo loginInfo, LoginType loginType) {
		hideLoading(rootLayout);
		SearchHistoryStore helper = SearchHistoryStore.getInstance(this);
		helper.saveLoginInfo(loginInfo);
		new AppSettings(this).saveLogin(loginInfo.openId, loginInfo.token, loginType);
		MyApplication application = (MyApplication) getApplication();
		application.updateToken(loginInfo.token);
		// 发送广播更新登陆信息
		Intent statusIntent = new Intent("broadcast_login_success");
		// setPackage limits delivery to receivers in this app's package; the LoginInfo travels as
		// the Serializable "info" extra.
		statusIntent.setPackage(getPackageName());
		statusIntent.putExtra("info", loginInfo);
		sendBroadcast(statusIntent);
		this.finish();
	}

	@Override
	public final void onFailure() {

		hideLoading(rootLayout);
	}

	@Override
	public final void onSuccess(UserInfo userInfo) {
		// Weibo and WeChat results are copied field for field; only the login type differs, WB
		// here and WX in onWxSuccess.
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.openId = userInfo.userPubId;
		loginInfo.token = userInfo.token;
		loginInfo.loginType = LoginType.WB;
		loginInfo.nickname = userInfo.nickName;
		loginInfo.sex = userInfo.gender;
		loginInfo.avatar = userInfo.headPortrait;
		completeLogin(loginInfo, LoginType.WB);
	}

	@Override
	public final void onWxSuccess(UserInfo userInfo) {
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.openId = userInfo.userPubId;
		loginInfo.token = userInfo.token;
		loginInfo.loginType = LoginType.WX;
		loginInfo.nickname = userInfo.nickName;
		loginInfo.sex = userInfo.gender;
		loginInfo.avatar = userInfo.headPortrait;
		completeLogin(loginInfo, LoginType.WX);
	}

	@Override
	protected final void initData() {
		setContentView(R.layout.my_login_activity);
		this.rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
		findViewById(R.id.login_wx_button).setOnClickListener(this);
		findViewById(R.id.login_wb_button).setOnClickListener(this);
		findViewById(R.id.login_dd_button).setOnClickListener(this);
		findViewById(R.id.close_layout).setOnClickListener(this);
		this.weixinReceiver = new MyLoginWeixinReceiver(this);
		this.weixinReceiver.register(this);
	}

	@Override
	protected final void releaseData() {
		if (this.weixinReceiver != null) {
			try {
				this.unregisterReceiver(this.weixinReceiver);
				this.weixinReceiver = null;
			} catch (Exception e) {
				Logger.d(logTag, e.toString());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the account-login startActivityForResult call; any result other
		// than RESULT_OK leaves this screen open.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				LoginInfo info = (LoginInfo) data.getSerializableExtra("info");
				completeLogin(info, LoginType.DD);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭登陆页面
		case R.id.close_layout:
			this.finish();
			break;
		// 微信登录
		case R.id.login_wx_button:
			// Each helper is created on the first click with the RSA public key and thirdLoginUrl,
			// then reused, and its listener is set again before every start.
			if (this.wxLoginHelper == null) {
				this.wxLoginHelper = new WxLoginHelper(this, new RsaKeyManager(this).getPublicKey(), AppSettings.thirdLoginUrl, ProductType.DDHEARME);
			}
			this.wxLoginHelper.setListener(this);
			this.wxLoginHelper.startWxLogin();
			break;
		// 微博登录
		case R.id.login_wb_button:
			if (this.weiboLoginHelper == null) {
				this.weiboLoginHelper = new WeiboLoginHelper(this, new RsaKeyManager(this).getPublicKey(), AppSettings.thirdLoginUrl, ProductType.DDHEARME);
			}
			this.weiboLoginHelper.setLoginListener(this);
			this.weiboLoginHelper.authorize();
			break;
		// 账号登录
		case R.id.login_dd_button:
			startActivityForResult(new Intent(this, DangLoginActivity.class), 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Package-private and null until the first WeChat click creates it in onClick.
	 */
	WxLoginHelper wxLoginHelper;
}
