package com.dalnodex.me.mine;

import static com.dalnodex.me.mine.MineTestSupport.favour;
import static com.dalnodex.me.mine.MineTestSupport.fill;
import static com.dalnodex.me.mine.MineTestSupport.registerAndLogIn;
import static com.dalnodex.me.mine.MineTestSupport.tapCaptcha;
import static com.dalnodex.me.mine.MineTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.model.LoginInfo;
import com.dalnodex.me.model.LoginType;
import com.dalnodex.me.ui.SlipPButton;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.stub.StandInServer;
import com.dangdang.login.ProductType;
import com.dangdang.login.UserInfo;
import com.dangdang.login.request.ThirdLoginRequest;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		StandInServer.pointAppSettings(server.baseUrl());
	}

	@After
	public void tearDown() throws Exception {
		MineTestSupport.endProcess();
		server.stop();
	}

	@Test
	public void registeredAccountLogsInAndTheTabShowsNicknameAndFavourites() throws Exception {
		LoginInfo info = registerAndLogIn(server, "reader@example.com", "secret1");
		AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
		// the server's token is what later requests carry, not the avatar
		assertEquals(info.token, settings.getLoginToken());
		assertTrue(info.avatar.endsWith("/img/avatar.png"));
		// the login carries the app's new public key, a 2048-bit RSA key
		byte[] key = Base64.getMimeDecoder().decode(server.calls("loginV2").get(0).get("key"));
		// The bytes are an X.509 encoded public key.
		RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
		assertEquals(2048, publicKey.getModulus().bitLength());
		// Two favourites, so the tab's counter must read "2".
		favour(server, info.token, "s1001");
		favour(server, info.token, "s1002");

		MineTestSupport.Host host = Robolectric.buildActivity(MineTestSupport.Host.class).setup().get();
		View tab = host.fragment.getView();
		TextView count = (TextView) tab.findViewById(R.id.favor_count_text);
		waitFor(() -> count.getText().toString().equals("2"));
		TextView nickname = (TextView) tab.findViewById(R.id.nickname_text);
		assertEquals("reader@example.com", nickname.getText().toString());
		assertEquals(View.VISIBLE, nickname.getVisibility());
		// isShown is false whenever the button or any of its parents is hidden.
		assertFalse(tab.findViewById(R.id.login_btn).isShown());
	}

	@Test
	public void emptyFieldIsRefusedAndWrongPasswordLoadsANewCaptcha() {
		MineTestSupport.register(server, "reader@example.com", "secret1");
		DangLoginActivity activity = Robolectric.buildActivity(DangLoginActivity.class).setup().get();
		// An empty password is refused on the device, and no loginV2 request is sent.
		fill(activity, "reader@example.com", "");
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertTrue(server.calls("loginV2").isEmpty());

		fill(activity, "reader@example.com", "wrong-one");
		// The captcha is answered correctly, so only the password is wrong.
		tapCaptcha(activity.slotTexts, server.lastCaptcha());
		// The count taken before the login shows whether a new captcha was fetched after the
		// failure.
		int captchas = server.calls("getCaptcha").size();
		activity.findViewById(R.id.btn_login).performClick();
		// Waits both for the new captcha request and for its text to fill the slots.
		waitFor(() -> server.calls("getCaptcha").size() > captchas && activity.slotTexts[0].length() > 0);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// The failed login clears the captcha answer.
		assertEquals("", activity.captchaInput.getText().toString());
		assertFalse(activity.isFinishing());

		// the history button shows nothing while the history is empty, and the rows once it has some
		activity.findViewById(R.id.img_icon_login).performClick();
		LoginInfo saved = new LoginInfo();
		saved.openId = "u1";
		saved.nickname = "reader@example.com";
		saved.loginType = LoginType.DD;
		// The row is written straight to the store, and the next tap on the history button shows a
		// popup.
		SearchHistoryStore.getInstance(activity).saveLoginInfo(saved);
		activity.findViewById(R.id.img_icon_login).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void logoutClearsTheLoginAndTheHistoryRowLogsInAgain() {
		LoginInfo info = registerAndLogIn(server, "reader@example.com", "secret1");
		MineTestSupport.Host host = Robolectric.buildActivity(MineTestSupport.Host.class).setup().get();
		View tab = host.fragment.getView();
		waitFor(() -> tab.findViewById(R.id.nickname_text).getVisibility() == View.VISIBLE);

		Intent intent = new Intent(host, SettingActivity.class).putExtra("login", true);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		AppSettings settings = new AppSettings(setting);
		// a reply that the JSON parser rejects (here a page) fails the logout and keeps the login
		AppSettings.apiUrlAlt = AppSettings.loadUrl + "?";
		setting.findViewById(R.id.logout_tv).performClick();
		waitFor(() -> !setting.hasLoading(setting.loadingContainer));
		assertEquals(setting.getString(R.string.logout_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(info.token, settings.getLoginToken());
		// The base URL is restored before the second logout, so this one succeeds.
		StandInServer.pointAppSettings(server.baseUrl());
		setting.findViewById(R.id.logout_tv).performClick();
		// A successful logout leaves the saved token empty.
		waitFor(() -> settings.getLoginToken().isEmpty());
		assertEquals(info.token, server.calls("logoutV2").get(0).get("token"));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.login_btn).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.nickname_text).getVisibility());
		assertFalse(setting.hasLoading(setting.loadingContainer));

		// the login history's row fills the account name, and the account logs in again with it
		DangLoginActivity login = Robolectric.buildActivity(DangLoginActivity.class).setup().get();
		login.findViewById(R.id.img_icon_login).performClick();
		ListView history = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.history_list);
		// The row view comes from the list's own adapter, as a real tap would use.
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		login.passwordInput.setText("secret1");
		tapCaptcha(login.slotTexts, server.lastCaptcha());
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		// The second login, at index 1, sends the account name that the history row filled in.
		assertEquals("reader@example.com", server.calls("loginV2").get(1).get("userName"));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void passwordSwitchesShowThePasswordAsText() {
		// The input type the switches must set when the password is shown.
		int shown = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		DangLoginActivity login = Robolectric.buildActivity(DangLoginActivity.class).setup().get();
		release(login.findViewById(R.id.view_pswswitch));
		assertEquals(shown, login.passwordInput.getInputType());
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		RegistMailFragment fragment = (RegistMailFragment) regist.getSupportFragmentManager()
				.findFragmentById(R.id.regist_layout);
		release(fragment.getView().findViewById(R.id.password_display_button));
		assertEquals(shown, fragment.passwordEdit.getInputType());
	}

	/**
	 * Sends the switch a single ACTION_UP at (1, 1), with no ACTION_DOWN before it.
	 */
	private static void release(View slip) {
		long now = SystemClock.uptimeMillis();
		((SlipPButton) slip).onTouch(slip, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void thirdPartyLoginSendsNicknameAvatarAndKeyWhole() {
		MyLoginActivity activity = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
		UserInfo user = new UserInfo();
		user.userPubId = "wb1001";
		user.nickName = "读 者&A";
		user.headPortrait = "http://h/a b.png?x=1&y=2";
		List<Integer> answers = new ArrayList<>();
		// Records each reply's what on the main looper.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers.add(msg.what);
			}
		};
		// The key has '+', '/' and '=', and the nickname a space and '&'. The server seeing them
		// unchanged shows each value is encoded and decoded exactly once.
		activity.sendRequest(new ThirdLoginRequest(handler, "5", "device1", "MIGf+a/b=", user,
				AppSettings.apiUrlAlt, false, ProductType.DDHEARME));
		waitFor(() -> !answers.isEmpty());
		// The first reply must carry what 11.
		assertEquals(Integer.valueOf(11), answers.get(0));
		Map<String, String> sent = server.calls("thridLogin").get(0);
		assertEquals("读 者&A", sent.get("nickName"));
		assertEquals("http://h/a b.png?x=1&y=2", sent.get("custImg"));
		assertEquals("MIGf+a/b=", sent.get("key"));
	}

	@Test
	public void weChatAndWeiboLoginOnAPhoneWithoutThemToast() {
		MyLoginActivity activity = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
		activity.findViewById(R.id.login_wx_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Without WeChat installed, the no_wx toast shows; the Weibo button then shows
		// wb_login_fail.
		assertEquals(activity.getString(R.string.no_wx), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.login_wb_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.wb_login_fail), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.close_layout).performClick();
		// The close area finishes the login screen.
		assertTrue(activity.isFinishing());
	}
}
