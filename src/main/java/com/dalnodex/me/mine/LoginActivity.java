/*
 * Hosts a login web page in a WebView and turns the custom-scheme URLs that page navigates to into
 * app actions. initData builds the view tree, configures the WebView with JavaScript and DOM
 * storage on and caching off, attaches the two client objects, and loads loginUrl. handleUrl acts
 * on those URLs: it closes the screen, parses a success URL's parameters into the userInfo field,
 * or shows a bind-failure message. The success and failure branches share one parsing pattern:
 * strip the scheme by splitting on it, split on "&", split each pair on "=", then URL-decode the
 * value.
 */
package com.dalnodex.me.mine;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.ExtraInfo;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends MyBaseActivity {
	/**
	 * Only cleared here: a success URL resets it and hides the loading view on rootLayout once.
	 */
	boolean pendingRefresh;
	ViewGroup rootLayout;
	ProgressBar progressBar;
	private WebView webView;
	private final String pageTag = "LoginActivity";
	// 网页编码方式
	private final String charset = "utf-8";
	private final String extraWeixinCode = "EXTRA_WEIXIN_CODE";
	private final String testLoginUrl = "http://wxh5test.shop.example/touch/login.php?";
	private final String previewLoginUrl = "http://preview.shop.example/touch/login.php?";
	private final String loginUrl = "https://m.shop.example/touch/login.php?";
	private final String weixinUrl = "http://weixin.qq.com/";
	// 登陆返回，关闭当前页面
	private final String loginBackScheme = "loginback://";
	// 登陆成功
	private final String loginSuccessScheme = "loginsuccess://";
	// 登陆绑定失败
	private final String loginBindFailScheme = "loginbindfail://";
	// 微信第三方登陆
	private final String weixinThirdScheme = "loginthird://type=weixin";
	/**
	 * Holds the result of a successful login parse and is only assigned when the URL carried a
	 * non-empty sessionID.
	 */
	private ExtraInfo userInfo;

	/**
	 * Both clients are built with a reference to this activity at field initialization and
	 * attached to the WebView in initData.
	 */
	private final WebChromeClient chromeClient = new LoginWebChromeClient(this);
	private WebViewClient viewClient = new LoginWebViewClient(this);

	// 处理登陆页面跳转的url，返回是否已处理
	boolean handleUrl(String url) {
		// Prefixes are tested in a fixed order, and true is returned only when one of the four
		// schemes matched, so any other URL is reported as unhandled.
		boolean retval = false;
		if (url.startsWith(loginBackScheme)) {
			// 登陆返回，关闭页面
			finish();
			retval = true;
		} else if (url.startsWith(loginSuccessScheme)) {
			// 登陆成功
			if (pendingRefresh) {
				pendingRefresh = false;
				hideLoading(rootLayout);
			}
			String urlInfo = null;
			try {
				// 值在拆分之后逐个解码，整串不先解码
				urlInfo = url;
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showDefaultToast();
			}
			if (urlInfo != null) {
				String[] infoArray = urlInfo.split(loginSuccessScheme);
				if (infoArray != null && infoArray.length == 2) {
					String[] infos = infoArray[1].split("&");
					if (infos != null && infos.length > 0) {
						Map<String, String> infoMaps = new HashMap<String, String>();
						for (int i = 0; i < infos.length; i++) {
							// A pair must split into exactly two pieces: "key=" collapses to one
							// piece because split drops trailing empty strings, and "k=a=b" gives
							// three, so both are skipped; a repeated key keeps its last value.
							String[] values = infos[i].split("=");
							if (values != null && values.length == 2) {
								try {
									// Only the value is decoded, so "ab%2Bc" becomes "ab+c" while
									// a bare "+" becomes a space.
									String value = URLDecoder.decode(values[1], charset);
									infoMaps.put(values[0], value);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						// Each missing field defaults to an empty string, so ExtraInfo never
						// receives null from this parse.
						String sessionId = "";
						if (infoMaps.containsKey("sessionID")) {
							sessionId = infoMaps.get("sessionID");
						}
						String displayId = "";
						if (infoMaps.containsKey("display_id")) {
							displayId = infoMaps.get("display_id");
						}
						String email = "";
						if (infoMaps.containsKey("email")) {
							email = infoMaps.get("email");
						}
						String nickname = "";
						if (infoMaps.containsKey("nickname")) {
							nickname = infoMaps.get("nickname");
						}
						String type = "";
						if (infoMaps.containsKey("type")) {
							type = infoMaps.get("type");
						}
						String userPubId = "";
						if (infoMaps.containsKey("userPubId")) {
							userPubId = infoMaps.get("userPubId");
						}
						String headImage = "";
						if (infoMaps.containsKey("imghead")) {
							headImage = infoMaps.get("imghead");
						}
						String mobilePhone = "";
						if (infoMaps.containsKey("mobile_phone")) {
							mobilePhone = infoMaps.get("mobile_phone");
						}
						// sessionID is the only required field; without it nothing is stored and a
						// default toast is shown.
						if (TextUtils.isEmpty(sessionId)) {
							ToastUtil.showDefaultToast();
						} else {
							// The parsed fields go onto ExtraInfo setters as written: sessionID to
							// name, display_id to artist, userPubId to album, type to genre,
							// imghead to head URL, nickname to both nickname and cover, email to
							// url, mobile_phone to lyrics.
							userInfo = new ExtraInfo();
							userInfo.setName(sessionId);
							userInfo.setArtist(displayId);
							userInfo.setAlbum(userPubId);
							userInfo.setGenre(type);
							userInfo.setHeadUrl(headImage);
							userInfo.setNickname(nickname);
							userInfo.setCover(nickname);
							userInfo.setUrl(email);
							userInfo.setLyrics(mobilePhone);
						}
					} else {
						ToastUtil.showDefaultToast();
					}
				} else {
					ToastUtil.showDefaultToast();
				}
			}
			if (userInfo != null) {
				showTip(rootLayout, 0);
			}
			// A success URL is reported as handled even when parsing produced only a toast.
			retval = true;
		} else if (url.startsWith(loginBindFailScheme)) {
			// 登陆绑定失败
			showBindFailMessage(url);
			retval = true;
		} else if (url.startsWith(weixinThirdScheme)) {
			// 微信第三方登陆
			retval = true;
		}
		return retval;
	}

	/**
	 * Applies the same split-and-decode steps to a bind-failure URL and toasts the decoded "msg"
	 * value, or a default toast when it is absent; a URL that does not split into two parts shows
	 * nothing.
	 */
	private static void showBindFailMessage(String url) {
		String urlInfo = url;
		try {
			// 值在拆分之后逐个解码
			urlInfo = url;
		} catch (Exception e) {

			e.printStackTrace();
		}

		String[] infoArray = urlInfo.split("loginbindfail://");
		if (infoArray != null && infoArray.length == 2) {
			String[] infos = infoArray[1].split("&");

			if (infos != null && infos.length > 0) {
				Map<String, String> infoMaps = new HashMap<String, String>();
				for (int i = 0; i < infos.length; i++) {
					String[] values = infos[i].split("=");
					if (values != null && values.length == 2) {
						try {
							String value = URLDecoder.decode(values[1], "utf-8");
							infoMaps.put(values[0], value);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
				if (infoMaps.containsKey("msg")) {
					ToastUtil.showToast(infoMaps.get("msg"));
				} else {
					ToastUtil.showDefaultToast();
				}
			}
		}
	}

	@Override
	protected final void initData() {
		setContentView(R.layout.my_login_activity);
		rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
		// The WebView is built on the application context and added to fill rootLayout; the casts
		// require the layout's rootLayout to be a RelativeLayout.
		webView = new WebView(getApplicationContext());
		RelativeLayout.LayoutParams loginWebViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		((RelativeLayout) rootLayout).addView(webView, loginWebViewParams);
		// Added after the WebView with no positioning rules, the horizontal progress bar sits
		// along the top edge and is drawn over the page.
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		((RelativeLayout) rootLayout).addView(progressBar, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		webView.getSettings().setDomStorageEnabled(true);
		// A failure enabling JavaScript is only logged, and setup continues.
		try {
			webView.getSettings().setJavaScriptEnabled(true);
		} catch (Exception e) {
			Logger.d(pageTag, e.toString());
		}
		// With the app cache off and LOAD_NO_CACHE, each load goes to the network instead of a
		// stored copy.
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(viewClient);
		// Loading starts last, after both clients are attached, so the first navigation already
		// goes through them.
		webView.loadUrl(loginUrl);
	}

	@Override
	protected final void releaseData() {

	}
}
