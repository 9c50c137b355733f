/*
 * Main screen holding four tab fragments, a bottom player bar with a cover image and play icon,
 * and an optional floating button drawn over other apps. Playback is driven by intents to
 * PlayerService that carry a "MSG" code and a url list. The list is built from the saved last-play
 * list, whose first entry is the audio id and whose other entries are its urls. The static handle
 * methods react to track completion, finished downloads and network changes, keep the download
 * lists held by ThemeManager in step and broadcast refresh intents. initData must run before any
 * of them, since it creates settings, the handler and the receiver.
 */
package com.dalnodex.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.base.BaseFragmentGroup;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.base.MyBaseFragment;
import com.dalnodex.me.download.DownloadFragment;
import com.dalnodex.me.mine.MineFragment;
import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.model.MsgItem;
import com.dalnodex.me.player.PlayerService;
import com.dalnodex.me.record.RecordFragment;
import com.dalnodex.me.request.BehaviorType;
import com.dalnodex.me.request.SaveUserBehaviorRequest;
import com.dalnodex.me.select.SelectFragment;
import com.dalnodex.me.ui.FloatingButton;
import com.dalnodex.me.ui.MyButton;
import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.DownloadTask;
import com.dalnodex.me.util.ImageCallback;
import com.dalnodex.me.util.ImageLoader;
import com.dalnodex.me.util.PushUtils;
import com.dalnodex.me.util.StatisticsHelper;
import com.dalnodex.me.util.ThemeManager;
import com.dalnodex.me.util.UpgradeChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wseemann.media.FFmpegMediaPlayer;

public class MainActivity extends MyBaseActivity implements View.OnClickListener {

	/**
	 * One button per tab, indexed as in selectTab and onClick: 0 store, 1 record, 2 download, 3
	 * mine.
	 */
	private MyButton[] tabButtons = new MyButton[4];
	/**
	 * -1 means no tab has been shown yet, so the first selectTab has no previous button to reset.
	 */
	private int currentTab = -1;
	MyImageView playIconView;
	/**
	 * For each tab, index 0 is the normal icon and index 1 the selected one; tabIconNames holds
	 * the theme names in the same layout.
	 */
	private int[][] tabIcons = new int[4][2];
	private String[][] tabIconNames = new String[4][2];
	private Fragment currentFragment;
	AppSettings settings;
	private Handler uiHandler;
	private MainReceiver mainReceiver;
	ViewGroup containerView;
	/** The launch-time upgrade check, kept here while it runs: its handler holds it only weakly. */
	UpgradeChecker upgradeChecker;

	/**
	 * 查找下一首可播放的资源
	 */
	private HashMap<String, Object> findNextAudio(String audioId) {
		// Matches the id case-insensitively against the saved album's chapters. With chapters a,
		// b, c, the id b gives next chapter c and index 2. The id c, or an id not in the list,
		// leaves index at -1, and nothing is saved or played.
		HashMap<String, Object> map = new HashMap<String, Object>();
		// 默认返回值为 -1
		map.put("index", -1);
		AlbumInfo info = settings.getLastSpecial();
		List<AudioInfo> chapters = settings
				.getLastSpecial().chapters;
		for (int i = 0; i < chapters.size(); i++) {
			AudioInfo chapter = chapters.get(i);
			if (!chapter.audioId.equalsIgnoreCase(audioId)) {
				continue;
			} else {
				if (i < chapters.size() - 1) {
					chapter = chapters.get(i + 1);
					// The album's chapterId, subtitle and tags fields hold the current track's id,
					// title and urls before the album is saved.
					info.chapterId = chapter.audioId;
					info.subtitle = chapter.audioTitle;
					info.tags = chapter.tags;
					info.chapterIndex = i+1;

					// The record and last-play list are saved before playPlaylist, which reads the
					// last-play list and so starts the next chapter rather than the finished one.
					SearchHistoryStore.getInstance(this).saveRecord(info);
					settings.saveLastPlay(chapter.tags, chapter.audioId);
					playPlaylist();
					map.put("index", info.chapterIndex);
					map.put("audio", chapter);
				}
				break;
			}
		}

		return map;
	}

	private void selectTab(int selectIndex) {
		// Reselecting the current tab keeps its fragment; any other tab gets a fresh fragment
		// instance.
		if (selectIndex == currentTab) {
			return;
		}
		MyBaseFragment fragment = null;
		switch (selectIndex) {
		case 0:
			fragment = new SelectFragment();
			break;
		case 1:
			fragment = new RecordFragment();
			break;
		case 2:
			fragment = new DownloadFragment();
			break;
		case 3:
			fragment = new MineFragment();
			break;
		}
		if (fragment != null) {
			currentFragment = fragment;
			// 切换Fragment
			replaceFragment(fragment, R.id.main_content);

			// 更改菜单按钮的状态
			if (currentTab >= 0) {
				// The previous tab's button is reset to its normal icon and text color before the
				// new one is highlighted.
				tabButtons[currentTab].setThemeIcon(
						tabIcons[currentTab][0],
						tabIconNames[currentTab][0]);
				tabButtons[currentTab].setThemeTextColor(R.color.text_normal,
						"main_tv_normal");
			}

			tabButtons[selectIndex]
					.setThemeTextColor(R.color.text_selected, "main_tv_select");
			tabButtons[selectIndex].setThemeIcon(
					tabIcons[selectIndex][1], tabIconNames[selectIndex][1]);
		}
		currentTab = selectIndex;
	}

	/**
	 * 一首播放结束后, 通知播放器是否自动播放下一首
	 */
	static void handlePlayComplete(MainActivity activity, Intent intent) {
		boolean isStop = intent.getBooleanExtra("is_stop", false);
		Intent autoNextIntent = new Intent("broadcast_auto_next");
		List<String> playList = activity.settings.getLastPlay();
		String audioId = playList.get(0);
		// Read before findNextAudio rewrites the saved last-play list, so this carries the
		// finished track's url.
		autoNextIntent.putExtra("play_url", playList.get(1));
		// When playback was stopped or there is no next chapter, the player is told not to
		// continue and the bar shows the play icon. Otherwise the broadcast carries the next
		// chapter's index, the saved play id and its AudioInfo.
		if (isStop) {
			activity.playIconView.setThemeImage(R.drawable.play_2, "play_2");
			autoNextIntent.putExtra("play", false);
		} else {
			HashMap<String, Object> map = activity.findNextAudio(audioId);
			int index = (Integer) map.get("index");
			if (index < 0) {
				activity.playIconView.setThemeImage(R.drawable.play_2, "play_2");
				autoNextIntent.putExtra("play", false);
			} else {
				autoNextIntent.putExtra("play", true);
				autoNextIntent.putExtra("index", index);
				autoNextIntent.putExtra("id", activity.settings.getLastPlayId());
				autoNextIntent.putExtra("audio", (AudioInfo) map.get("audio"));
			}
		}
		activity.sendBroadcast(autoNextIntent);
	}

	/**
	 * 下载完成后, 从下载中列表移到已下载列表
	 */
	static void handleDownloadFinished(MainActivity activity, String audioId,
			String audioTitle, String albumId) {
		Toast.makeText(activity.getApplicationContext(), audioTitle + "下载完了",
				Toast.LENGTH_SHORT).show();
		List<DownloadTask> downloadingList = ThemeManager.getInstance(activity)
				.getDownloadingList();
		if (downloadingList == null) {
			return;
		}
		AudioInfo audio = null;
		// Only the first task with this chapter id is removed, and the downloading-list refresh is
		// broadcast only when such a task is found.
		for (int i = 0; i < downloadingList.size(); i++) {
			DownloadTask task = downloadingList.get(i);
			if (task.getChapterId().equals(audioId)) {
				audio = task.getAudio();
				downloadingList.remove(i);
				activity.sendBroadcast(new Intent(
						"broadcast_refresh_downloading_list"));
				break;
			}
		}
		List<AlbumItem> downloadedList = ThemeManager.getInstance(activity)
				.getDownloadedList();
		// Without a matching task there is no AudioInfo to file, so the downloaded list is left as
		// is.
		if (downloadedList == null || audio == null) {
			return;
		}
		boolean albumFound = false;
		for (AlbumItem album : downloadedList) {
			if (album.mediaId.equals(albumId)) {
				// 按顺序插入到专辑中
				int last = album.chapters.size() - 1;
				// The scan stops at the smaller of the last index and the new order, and inserts
				// before the first chapter with a larger order. Example: orders 1, 3, 5 with new
				// order 4 give end 2, and 5 at index 2 is the first larger, giving 1, 3, 4, 5. An
				// empty album gives end -1, so the chapter is appended.
				int end = last < audio.order ? last : audio.order;
				boolean inserted = false;
				for (int j = 0; j <= end; j++) {
					if (album.chapters.get(j).order > audio.order) {
						album.chapters.add(j, audio);
						inserted = true;
						break;
					}
				}
				if (!inserted) {
					album.chapters.add(audio);
				}
				albumFound = true;
				break;
			}
		}
		// An album not yet in the list is loaded from SearchHistoryStore by the audio id and put
		// first; if none is found, no refresh is broadcast.
		if (!albumFound) {
			AlbumItem album = SearchHistoryStore.getInstance(activity)
					.getDownloadedAlbum(audioId);
			if (album == null) {
				return;
			}
			downloadedList.add(0, album);
		}
		activity.sendBroadcast(new Intent("broadcast_refresh_downloaded_list"));
	}

	static void handleNetworkChanged(MainActivity activity, boolean isWifi) {
		if (activity.settings.isOnlyWifi() && !isWifi) {
			Toast.makeText(activity.getApplicationContext(),
					R.string.download_need_wifi, Toast.LENGTH_SHORT).show();
			// With the Wi-Fi-only setting on and no Wi-Fi, downloads are stopped first;
			// checkDownloads runs afterwards in every case.
			ThemeManager.getInstance(activity).stopDownloads();
		}
		ThemeManager.getInstance(activity).checkDownloads();
	}

	static void loadPlayBackground(MainActivity activity, String url) {
		try {
			// The default cover is set first, and the floating button copies whatever background
			// the cover view has right after the load call.
			activity.coverView.setThemeImage(R.drawable.play_bg_book, "play_bg_book");
			activity.loadBackground(activity.coverView, url, "f",
					"default_play_bg", activity.coverCallback);
			if (activity.floatingView != null) {
				activity.floatingView.getImageView().setBackgroundDrawable(
						activity.coverView.getBackground());
			}
		} catch (Exception e) {
			Logger.d(activity.logTag, e.toString());
		}
	}

	static void bringToFront(MainActivity activity) {
		Intent intent = new Intent(activity, activity.getClass());
		// Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK;
		// REORDER_TO_FRONT brings the existing instance forward instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.getApplicationContext().startActivity(intent);
	}

	static void showFloatingView(MainActivity activity) {
		// The floating button is shown only when the application's setInBackground(true) call
		// returns true.
		if (((MyApplication) activity.getApplication()).setInBackground(true)) {
			activity.toggleFloatingView(true);
		}
	}

	static void hideFloatingView(MainActivity activity) {
		activity.toggleFloatingView(false);
	}

	static void pausePlayback(MainActivity activity) {
		ArrayList<String> urlList = activity.settings.getLastPlay();
		// Nothing is sent when no track was saved or none is playing.
		if (urlList == null || urlList.isEmpty() || !isPlaying()) {
			return;
		}

		// Same url rewriting as in playPlaylist: the id entry is dropped, local file urls are
		// removed, and the local file url goes first when the track is downloaded.
		String audioId = urlList.get(0);
		urlList.remove(0);
		for (int i = urlList.size() - 1; i >= 0; i--) {
			if (urlList.get(i).startsWith("file")) {
				urlList.remove(i);
			}
		}
		activity.playIconView.setThemeImage(R.drawable.play_2, "play_2");
		if (ThemeManager.getInstance(activity).isDownloaded(audioId)) {
			urlList.add(0, "file://" + AppSettings.getAudioFile(audioId));
		}

		// MSG 0 with this list is the same request playPlaylist sends while a track is playing,
		// after which both show the play icon.
		Intent intent = new Intent(activity, PlayerService.class);
		intent.putExtra("MSG", 0);
		intent.putStringArrayListExtra("url", urlList);
		activity.startService(intent);
	}

	public final int getCurrentTab() {
		return currentTab;
	}
	
	private WindowManager windowManager;
	private WindowManager.LayoutParams floatingLayoutParams;
	FloatingButton floatingView;
	MyImageView coverView;

	private void toggleFloatingView(boolean show) {
		// The window manager comes from the application context and is fetched once, on first use.
		if (windowManager == null) {
			windowManager = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
		}

		if (show) {
			// A new floating view is built on each show, and only when the user setting allows it.
			if (settings.isShowFloat()) {
				floatingView = new FloatingButton(getApplicationContext());
				floatingView.setOnClickListener(new MainClickListener(this));
				// It reuses the bottom bar's cover background when one is set, and otherwise the
				// theme's stop image.
				if (coverView != null && coverView.getBackground() != null) {
					floatingView.getImageView().setBackgroundDrawable(coverView.getBackground());
				} else {
					floatingView.getImageView().setThemeBackground(
							R.drawable.play_stop, "play_stop");
				}

				if (windowManager == null) {
					windowManager = (WindowManager) getApplicationContext()
							.getSystemService(Context.WINDOW_SERVICE);
				}
				floatingLayoutParams = ((MyApplication) getApplication())
						.getLayoutParams();

				// TYPE_SYSTEM_ALERT draws above other apps. FLAG_NOT_FOCUSABLE lets key input
				// reach the window beneath, and FLAG_WATCH_OUTSIDE_TOUCH reports touches outside
				// the button.
				floatingLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
				floatingLayoutParams.format = PixelFormat.RGBA_8888;
				floatingLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				floatingLayoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
				floatingLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

				floatingLayoutParams.alpha = 1.0f;
				// With RIGHT|BOTTOM gravity, x and y are offsets from the bottom-right corner: 10
				// px in and 80 dp up, for a button 60 dp square.
				floatingLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				floatingLayoutParams.x = 10;
				floatingLayoutParams.y = ToastUtil.dipToPx(this, 80);
				floatingLayoutParams.width = ToastUtil.dipToPx(
						getApplicationContext(), 60);
				floatingLayoutParams.height = floatingLayoutParams.width;

				windowManager.addView(floatingView,
						floatingLayoutParams);
			}
		} else {
			// Hiding when nothing is shown does nothing.
			if (floatingView == null) {
				return;
			}
			windowManager.removeView(floatingView);
			floatingView.removeAllViews();
			floatingView = null;
		}
	}

	@Override
	protected final void trackPause() {
		StatisticsHelper.onPause(this);
	}

	@Override
	protected final void trackResume() {
		StatisticsHelper.onResume(this);
	}

	private boolean handlePushIntent(Intent intent) {
		// A push intent is recognised only by a "msg" extra. Type 1 needs a saleId and type 2 a
		// column, or false is returned; type 2 without a title uses the player title string. Other
		// types reach openMessage with no url. A true result makes initData skip autoplay.
		if (intent == null) {
			return false;
		}
		if (intent.getExtras() == null) {
			return false;
		}

		if (intent.getExtras().containsKey("msg")) {
			MsgItem item = new MsgItem();
			item.type = intent.getIntExtra("type", 0);
			item.msgId = intent.getStringExtra("msgId");
			item.status = 0;
			if (item.type == 1) {
				String saleId = intent.getStringExtra("saleId");
				if (TextUtils.isEmpty(saleId)) {
					return false;
				}
				item.url = saleId;
			} else if (item.type == 2) {
				String column = intent.getStringExtra("column");
				String title = intent.getStringExtra("title");
				if (TextUtils.isEmpty(column)) {
					return false;
				}
				item.url = column;
				if (TextUtils.isEmpty(title)) {
					item.title = getString(R.string.player_title);
				} else {
					item.title = title;
				}
			}
			return ThemeManager.getInstance(this).openMessage(this, item);
		}
		
		return false;
	}

	@Override
	protected final void initData() {
		setContentView(R.layout.activity_main);

		Logger.d("MainActivity on create");
		// Created first, since the push, cover and playback steps below read it.
		settings = new AppSettings(this);
		uiHandler = new MainHandler(this);
		// The push service is started or stopped on each launch to follow the push setting.
		if (settings.isPushMsg()) {
			PushManager.startWork(getApplicationContext(),
					0,
					PushUtils.getMetaDataValue(this, "api_key"));
		} else {
			PushManager.stopWork(getApplicationContext());
		}

		containerView = (ViewGroup) findViewById(R.id.root);

		playIconView = (MyImageView) findViewById(R.id.img_startPause);
		coverView = (MyImageView) findViewById(R.id.img_headerIcon);
		coverView.setOnClickListener(this);

		tabButtons[0] = (MyButton) findViewById(R.id.btn_tab_book_store);
		tabButtons[1] = (MyButton) findViewById(R.id.btn_tab_record);
		tabButtons[2] = (MyButton) findViewById(R.id.btn_tab_download);
		tabButtons[3] = (MyButton) findViewById(R.id.btn_tab_mine);

		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].setOnClickListener(this);
		}

		// These tables must be filled before selectTab(0) below, which reads them to highlight the
		// first tab.
		tabIcons[0][0] = R.drawable.book_store_normal;
		tabIcons[0][1] = R.drawable.book_store_pressed;

		tabIcons[1][0] = R.drawable.record_normal;
		tabIcons[1][1] = R.drawable.record_pressed;

		tabIcons[2][0] = R.drawable.download_normal;
		tabIcons[2][1] = R.drawable.download_pressed;

		tabIcons[3][0] = R.drawable.mine_normal;
		tabIcons[3][1] = R.drawable.mine_pressed;

		tabIconNames[0][0] = "book_store_normal";
		tabIconNames[0][1] = "book_store_pressed";
		tabIconNames[1][0] = "record_normal";
		tabIconNames[1][1] = "record_pressed";
		tabIconNames[2][0] = "download_normal";
		tabIconNames[2][1] = "download_pressed";
		tabIconNames[3][0] = "mine_normal";
		tabIconNames[3][1] = "mine_pressed";

		ThemeManager skinManager = ThemeManager.getInstance(this);

		// The bottom bar and tab buttons are repainted from the theme only when it provides a
		// main_bottom color.
		Integer color = skinManager.getColor("main_bottom");
		if (color != null) {
			findViewById(R.id.tab_contents).setBackgroundDrawable(
					new ColorDrawable(color));
			findViewById(R.id.play_bg).setBackgroundDrawable(
					skinManager.getDrawable("round_half"));

			coverView.setThemeImage(R.drawable.play_bg_normal, "play_bg_normal");
			playIconView.setThemeImage(R.drawable.play_2, "play_2");
			
			for (int i = 0; i < tabButtons.length; i++) {
				tabButtons[i].setThemeIcon(tabIcons[i][0],
						tabIconNames[i][0]);
				tabButtons[i].setThemeTextColor(R.color.text_normal,
						"main_tv_normal");
			}
		}

		// With currentTab still -1, this shows the store tab without resetting any other button.
		selectTab(0);
		// 如果之前有保存播放的专辑封面,则设置播放的背景
		String coverUrl = settings.getLastSpecialCover();
		if (!coverUrl.equals("")) {
			coverView.setThemeImage(R.drawable.play_bg_book, "play_bg_book");
			loadBackground(coverView, coverUrl, "f",
					"default_play_bg", coverCallback);
			
			if (floatingView != null) {
				floatingView.getImageView().setBackgroundDrawable(coverView.getBackground());
			}
		}
		
		mainReceiver = new MainReceiver(this);
		mainReceiver.register(this);
		
		// A push intent that opens a message takes precedence; otherwise saved playback starts
		// only when autoplay is on.
		if (!handlePushIntent(getIntent())) {
			if (settings.isAutoPlay()) {
				playPlaylist();
			} else {
				playIconView.setThemeImage(R.drawable.play_2, "play_2");
			}
		}
		
		// 延迟10秒执行后台任务
		uiHandler.postDelayed(new DelayedLaunchTask(this), 10 * 1000);
	}

	@Override
	protected final void releaseData() {
		// A floating button still attached is removed from the window manager here, since nothing
		// else removes it once the activity ends.
		if (floatingView != null) {
			windowManager.removeView(floatingView);
			floatingView.removeAllViews();
			floatingView = null;
		}
		// If unregistering throws, the failure is only logged and mainReceiver stays set.
		if (mainReceiver != null) {
			try {
				unregisterReceiver(mainReceiver);
				mainReceiver = null;
			} catch (Exception e) {
				Logger.d(logTag, e.toString());
			}
		}
		ThemeManager.getInstance(this).release();
		try {
			// The image caches are cleared before the loader is destroyed; a failure in any of
			// these steps skips the rest and is only logged.
			ImageLoader.getInstance(this).clearAll();
			ImageLoader.destroy();
			((MyApplication) getApplication()).release(false);
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
	}

	public final BaseFragmentGroup getCurrentGroup() {
		// Returns the pager group only while the store tab's SelectFragment is current, and null
		// otherwise.
		if (currentFragment != null
				&& currentFragment instanceof SelectFragment) {
			return ((SelectFragment) currentFragment).getPagerGroup();
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the exit dialog. Result 1 sends MSG 2 to a running player service and then
		// finishes, 2 finishes without touching the player, and 0 does nothing.
		if (requestCode == 0) {
			switch (resultCode) {
			// 直接退出
			case 1:
				if (PlayerService.getPlayer() != null) {
					Intent intent = new Intent(this, PlayerService.class);
					intent.putExtra("MSG", 2);
					startService(intent);
				}
				finish();
				break;
			case 2:
				finish();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tab_book_store:
			selectTab(0);
			break;
		case R.id.btn_tab_record:
			selectTab(1);
			break;
		case R.id.btn_tab_download:
			selectTab(2);
			break;
		case R.id.btn_tab_mine:
			selectTab(3);
			break;
		case R.id.img_headerIcon:
			playPlaylist();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		((MyApplication) getApplication()).init();
		// Runs after the application's init call, so that setup is already done when the base
		// class's creation begins.
		super.onCreate(savedInstanceState);
	}

	static boolean isPlaying() {
		FFmpegMediaPlayer player = PlayerService.getPlayer();
		// Returns false while the service has no player.
		if (player == null) {
			return false;
		}

		if (player.isPlaying()) {
			return true;
		}

		return false;
	}

	private void playPlaylist() {
		ArrayList<String> urlList = settings.getLastPlay();
		// Without a saved last-play list there is nothing to resume, so the user gets a toast and
		// no request is sent.
		if (urlList == null || urlList.isEmpty()) {
			Toast.makeText(getApplicationContext(), "没播放过任何文件",
					Toast.LENGTH_SHORT).show();
			return;
		}

		String audioId = urlList.get(0);
		urlList.remove(0);
		for (int i = urlList.size() - 1; i >= 0; i--) {
			if (urlList.get(i).startsWith("file")) {
				urlList.remove(i);
			}
		}
		if (ThemeManager.getInstance(this).isDownloaded(audioId)) {
			urlList.add(0, "file://" + AppSettings.getAudioFile(audioId));
		}
		
		// The icon shows the state expected after the service handles MSG 0: play when a track was
		// playing, pause otherwise. A play event is reported only when starting.
		if (isPlaying()) {
			playIconView.setThemeImage(R.drawable.play_2, "play_2");
		} else {
			playIconView.setThemeImage(R.drawable.pause2, "pause2");
			
			// 发起播放行为的数据统计
			sendRequest(new SaveUserBehaviorRequest("", audioId, BehaviorType.PLAY));
		}

		Intent intent = new Intent(this, PlayerService.class);
		intent.putExtra("MSG", 0);
		intent.putStringArrayListExtra("url", urlList);
		startService(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeat from a held key. Back from another tab returns
		// to the store tab; on the store tab it opens the exit dialog with request code 0, which
		// onActivityResult reads.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (currentTab != 0) {
				selectTab(0);
			} else {
				Intent in = new Intent(this, ExitActivity.class);
				startActivityForResult(in, 0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Push messages arriving while the activity exists are handled here, and autoplay is left
		// alone.
		handlePushIntent(intent);
	}

	private boolean firstResume = true;

	@Override
	public void onResume() {
		super.onResume();

		// Downloads are checked only on the first resume, which follows initData.
		if (firstResume) {
			ThemeManager.getInstance(this).checkDownloads();
		}

		// Later resumes match the icon to the player; on the first resume, a stopped player keeps
		// the icon that initData chose.
		if (isPlaying()) {
			playIconView.setThemeImage(R.drawable.pause2, "pause2");
		} else if (!firstResume) {
			playIconView.setThemeImage(R.drawable.play_2, "play_2");
		}
		
		firstResume = false;
	}
	
	/**
	 * Created during construction, so it exists before initData uses it to load a saved cover.
	 */
	ImageCallback coverCallback = new BackgroundImageCallback(this);
}
