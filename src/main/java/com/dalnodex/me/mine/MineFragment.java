/*
 * Builds the "mine" page and keeps it in step with the user's login state. createView inflates the
 * layout, routes clicks to this fragment, applies theme images and colors, registers a
 * MineBroadcastReceiver and creates a MineHandler, then restores any stored login through
 * applyLoginInfo and fills the message count. applyLoginInfo hides the login button, shows
 * nickname and avatar, and sends a StoreUpRequest carrying the handler to fetch the favorite
 * count; showFavorCount and showLoggedOut later update the same views. The loggedIn flag and the
 * text of the message-count view are the state onClick reads to decide whether the favorites and
 * message screens may open.
 */
package com.dalnodex.me.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseFragment;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.model.LoginInfo;
import com.dalnodex.me.request.StoreOperation;
import com.dalnodex.me.request.StoreUpRequest;
import com.dalnodex.me.ui.MyButton;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.ui.MyView;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.ShareDialogHelper;
import com.dalnodex.me.util.ThemeManager;

/**
 * “我的”页面
 */
public class MineFragment extends MyBaseFragment implements View.OnClickListener {
	/**
	 * Shows "--" after showLoggedOut and a plain number after showFavorCount.
	 */
	TextView favorCountView;
	/**
	 * Its text doubles as the stored message count: onClick parses it back to decide whether
	 * MsgActivity can open.
	 */
	private TextView msgCountView;

	private Handler handler;
	TextView nicknameView;
	MyImageView headImage;
	MyButton loginButton;
	ViewGroup headContainer;
	/**
	 * Starts false, is flipped by applyLoginInfo and showLoggedOut, and is read by onClick for the
	 * favorites gate and the settings extra.
	 */
	boolean loggedIn = false;
	private MineBroadcastReceiver receiver;

	/**
	 * 刷新消息数量
	 */
	final void refreshMsgCount() {
		// The count is read from the local SearchHistoryStore rather than requested, and the view
		// only changes when this method runs again.
		SearchHistoryStore helper = SearchHistoryStore.getInstance(getActivity());
		int count = helper.getMsgCount();
		msgCountView.setText("" + count);
	}

	/**
	 * Uses loginButton, nicknameView, headImage, headContainer and handler, so it may only run
	 * once createView has assigned them.
	 */
	void applyLoginInfo(LoginInfo loginInfo) {
		loggedIn = true;
		loginButton.setVisibility(View.INVISIBLE);
		nicknameView.setVisibility(View.VISIBLE);
		nicknameView.setText(loginInfo.nickname);
		this.setImage(headImage, loginInfo.avatar, "head_default", "");
		// 显示加载，然后请求收藏数量
		showLoading(headContainer, -1);
		// The request carries handler so its result comes back through MineHandler; the loading
		// view shown on headContainer just before is removed by showFavorCount.
		StoreUpRequest request = new StoreUpRequest(getActivity(), handler, StoreOperation.GET, "");
		sendRequest(request);
	}

	// 恢复未登录状态
	void showLoggedOut() {
		loggedIn = false;
		loginButton.setVisibility(View.VISIBLE);
		nicknameView.setVisibility(View.GONE);
		// Restores the same themed default avatar that createView sets.
		headImage.setThemeImage(R.drawable.head_default, "head_default");
		favorCountView.setText("--");
	}

	// 隐藏加载并显示收藏数量
	void showFavorCount(int count) {
		hideLoading(headContainer);
		favorCountView.setText("" + count);
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		// Inflated with no parent, so the returned view takes no layout params from a container.
		View rootView = inflater.inflate(R.layout.mine_fragment, null);
		rootView.findViewById(R.id.recommend_layout).setOnClickListener(this);
		rootView.findViewById(R.id.setting_image).setOnClickListener(this);
		rootView.findViewById(R.id.good_layout).setOnClickListener(this);
		rootView.findViewById(R.id.msg_layout).setOnClickListener(this);
		this.favorCountView = (TextView) rootView.findViewById(R.id.favor_count_text);
		this.msgCountView = (TextView) rootView.findViewById(R.id.msg_count_text);
		this.loginButton = (MyButton) rootView.findViewById(R.id.login_btn);
		this.loginButton.setOnClickListener(this);
		this.nicknameView = (TextView) rootView.findViewById(R.id.nickname_text);
		rootView.findViewById(R.id.suggestion_layout).setOnClickListener(this);
		rootView.findViewById(R.id.help_layout).setOnClickListener(this);
		ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		scrollView.setVerticalFadingEdgeEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		this.headImage = (MyImageView) rootView.findViewById(R.id.head_img);
		// The receiver is registered against the activity here and unregistered in releaseData.
		this.receiver = new MineBroadcastReceiver(this);
		this.receiver.register(getActivity());
		// headContainer and the handler assigned just below must both exist before applyLoginInfo
		// runs further down, since it shows loading on the first and passes the second to the
		// request.
		this.headContainer = (ViewGroup) rootView.findViewById(R.id.rootLayout);
		// 回调函数
		handler = new MineHandler(this);

		// 主题设置
		MyView topLayout = (MyView) rootView.findViewById(R.id.top_layout);
		topLayout.setThemeBackground(R.drawable.bg_1, "bg_1");
		MyView songLayout = (MyView) rootView.findViewById(R.id.song_layout);
		songLayout.setThemeBackgroundColor(R.color.search_btn, "search_btn");
		MyTextView favorLabel = (MyTextView) rootView.findViewById(R.id.favor_label_text);
		favorLabel.setThemeTextColor(R.color.detail_select, "detail_select");
		// nickname_text and the two count views are looked up again as MyTextView, so the widgets
		// already held in the fields receive themed colors here.
		MyTextView nameLabel = (MyTextView) rootView.findViewById(R.id.nickname_text);
		nameLabel.setThemeTextColor(R.color.detail_select, "detail_select");
		MyTextView msgCountText = (MyTextView) rootView.findViewById(R.id.msg_count_text);
		msgCountText.setThemeTextColor(R.color.detail_select, "detail_select");
		MyTextView favorCountText = (MyTextView) rootView.findViewById(R.id.favor_count_text);
		favorCountText.setThemeTextColor(R.color.detail_select, "detail_select");
		MyTextView msgLabel = (MyTextView) rootView.findViewById(R.id.msg_label_text);
		msgLabel.setThemeTextColor(R.color.search_btn, "search_btn");
		MyTextView recordText = (MyTextView) rootView.findViewById(R.id.record_count_text);
		recordText.setThemeTextColor(R.color.search_btn, "search_btn");

		MyImageView settingView = (MyImageView) rootView.findViewById(R.id.setting_image);
		settingView.setThemeImage(R.drawable.setting, "setting");
		MyImageView recommendView = (MyImageView) rootView.findViewById(R.id.recommend_image);
		recommendView.setThemeBackground(R.drawable.share_2, "share_2");
		MyImageView suggestionView = (MyImageView) rootView.findViewById(R.id.suggestion_image);
		suggestionView.setThemeBackground(R.drawable.suggestion, "suggestion");
		MyImageView helpView = (MyImageView) rootView.findViewById(R.id.help_image);
		helpView.setThemeBackground(R.drawable.help, "help");

		// Theme overrides for the content background and header color apply only when ThemeManager
		// returns a value; otherwise the layout's own styling stays.
		Drawable drawable = ThemeManager.getInstance(getActivity()).getDrawable("bg_3");
		if (drawable != null) {
			rootView.findViewById(R.id.content_layout).setBackground(drawable);
		}
		Integer integer = ThemeManager.getInstance(getActivity()).getColor("mine_msg_bg");
		if (integer != null) {
			rootView.findViewById(R.id.mine_head_layout).setBackgroundColor(integer);
		}
		headImage.setThemeBackground(R.drawable.header_bg, "header_bg");
		headImage.setThemeImage(R.drawable.head_default, "head_default");
		loginButton.setThemeBackground(R.drawable.login_btn_click_bg, "login_btn_click_bg");
		loginButton.setThemeTextColor(R.color.search_btn, "search_btn");

		// 加载登陆信息
		LoginInfo loginInfo = ThemeManager.getInstance(getActivity()).getLoginInfo();
		// With no stored login info the page keeps its logged-out defaults from the layout.
		if (loginInfo != null) {
			applyLoginInfo(loginInfo);
		}
		// The message count is filled on each view creation, whether or not a login was restored.
		refreshMsgCount();
		return rootView;
	}

	@Override
	public final void releaseData() {
		// unregisterReceiver throws when the receiver is not registered; the exception is only
		// logged, and clearing the field makes later calls skip the unregister.
		try {
			if (receiver != null) {

				getActivity().unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
	}

	@Override
	public final void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_image:
			Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
			// The settings screen receives the current login state as the boolean extra "login".
			settingIntent.putExtra("login", loggedIn);
			startActivity(settingIntent);
			break;
		case R.id.good_layout:
			// 如果没有登录
			if (!loggedIn) {
				Toast.makeText(getActivity(), R.string.login_hint, Toast.LENGTH_SHORT).show();
			}
			// 如果已经登录，则显示收藏列表
			else {
				Intent favorIntent = new Intent(getActivity(), FavorListActivity.class);
				startActivity(favorIntent);
			}
			break;
		case R.id.msg_layout:
			// Example: text "3" parses to 3 and opens MsgActivity; "0", empty or non-numeric text
			// leaves msgCount at 0 and shows the no-message toast.
			String count = this.msgCountView.getText().toString().trim();
			int msgCount = 0;
			try {
				msgCount = Integer.valueOf(count);
			} catch (Exception e) {
				Logger.d(logTag, e.toString());
			}
			if (msgCount <= 0) {
				Toast.makeText(getActivity().getApplicationContext(), R.string.msg_no_one, Toast.LENGTH_SHORT).show();
			} else {
				Intent msgIntent = new Intent(getActivity(), MsgActivity.class);
				startActivity(msgIntent);
			}
			break;
		case R.id.suggestion_layout:
			Intent suggestionIntent = new Intent(getActivity(), FeedbackActivity.class);
			startActivity(suggestionIntent);
			break;
		case R.id.help_layout:
			Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
			startActivity(helpIntent);
			break;
		case R.id.login_btn:
			Intent loginIntent = new Intent(getActivity(), MyLoginActivity.class);
			startActivity(loginIntent);
			break;
		case R.id.recommend_layout:
			ShareContent shareContent = new ShareContent();
			shareContent.setTitle("推荐");
			shareContent.setContent("我正在使用" + getString(R.string.app_name) + "呢，有好多非听不可的精彩内容~");
			shareContent.setImageUrl("");
			// The share image is decoded from a bundled drawable, the link is AppSettings.loadUrl,
			// and prepare() is called before the dialog is shown.
			shareContent.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.login_notify));
			shareContent.setTargetUrl(AppSettings.loadUrl);
			shareContent.prepare();
			ShareDialogHelper.showShareDialog(getActivity(), shareContent);
			break;
		default:
			break;
		}
	}
}
