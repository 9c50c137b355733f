/*
 * Shows the chapter list of the album held by MyApplication, under a header whose gradient
 * background is sampled from the album cover. initData builds the views and wires PlayListHandler,
 * the refresh and item listeners and a PlayListAutoNextReceiver. It requests a first page only
 * when the album has no chapters yet. Each loaded page is appended to playData.chapters, saved
 * through AppSettings and redrawn by the PlaybackAdapter. The static methods take the activity as
 * their first argument and act on its fields, and releaseData unregisters the receiver.
 */
package com.dalnodex.me.record;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.ToastUtil;
import com.dangdang.zframework.view.pulltorefresh.PullToRefreshListView;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.record.adapter.PlaybackAdapter;
import com.dalnodex.me.request.ChapterListRequest;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.ColorExtractor;
import com.dalnodex.me.util.ImageCallback;
import com.dalnodex.me.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class PlayListActivity extends MyBaseActivity implements View.OnClickListener {

	ImageView coverView;
	ViewGroup loadingContainer;
	PullToRefreshListView pullListView;
	private ListView listView;
	PlaybackAdapter adapter;
	Handler handler;
	private PlayListAutoNextReceiver playReceiver;
	private View headerView;
	AlbumInfo playData;
	ArrayList<String> playUrls;

	private ImageCallback coverCallback;

	public PlayListActivity() {
		super();
		coverCallback = new PlayListCoverCallback(this);
	}

	/**
	 * Draws the drawable into an RGB_565 bitmap of its intrinsic size and samples its top, middle
	 * and bottom colours with ColorExtractor. It then sets a top-to-bottom gradient of those three
	 * colours on the header. A drawable without an intrinsic size reports -1, which makes
	 * createBitmap throw. That exception is swallowed like any other Exception or
	 * OutOfMemoryError, and the header background stays as it was.
	 */
	private void applyGradientBackground(Drawable drawable) {
		try {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			Bitmap bm = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bm);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
			ColorExtractor colorExtractor = new ColorExtractor(bm);
			int[] colors = { colorExtractor.getTopColor(), colorExtractor.getMiddleColor(),
					colorExtractor.getBottomColor() };
			GradientDrawable bg = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, colors);
			headerView.setBackgroundDrawable(bg);
			// The gradient holds only the three int colours, so the bitmap is no longer needed
			// once it is built.
			bm.recycle();
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Acts only when the adapter accepts position as the new current index. In that case the list
	 * is redrawn and a broadcast_change_file intent carries the first entry of playUrls and the
	 * index. playUrls is then replaced with the chosen chapter's tags. A false return leaves
	 * everything unchanged. An out-of-range position or a null playUrls throws, and that exception
	 * is only logged.
	 */
	static void playChapter(PlayListActivity activity, int position) {
		try {
			if (activity.adapter.setCurrentIndex(position)) {
				activity.adapter.notifyDataSetChanged();
				Intent intent = new Intent("broadcast_change_file");
				intent.putExtra("play_url", activity.playUrls.get(0));
				intent.putExtra("index", position);
				activity.sendBroadcast(intent);
				activity.playUrls = activity.playData.chapters.get(position).tags;
			}
		} catch (Exception e) {
			Logger.d(activity.logTag, e.toString());
		}
	}

	/**
	 * Later path for the cover, applying the same gradient that initData applies at once when the
	 * image is already available.
	 */
	static void onCoverLoaded(PlayListActivity activity, Drawable drawable) {
		activity.applyGradientBackground(drawable);
	}

	/**
	 * Both the blocking loading view and the pull indicator are ended first. An empty page sets
	 * loadedEmpty and shows the no-more toast, and the append, the save and the adapter refresh
	 * still run for it.
	 */
	static void onListLoaded(PlayListActivity activity, List list) {
		activity.hideLoading(activity.loadingContainer);
		activity.pullListView.onRefreshComplete();
		if (list.isEmpty()) {
			activity.loadedEmpty = true;
			Toast.makeText(activity.getApplicationContext(),
					R.string.booklist_no_more, Toast.LENGTH_SHORT).show();
		}
		activity.playData.chapters.addAll(list);
		// Persists playData with its grown chapter list through AppSettings.
		new AppSettings(activity).updateLastSpecialList(activity.playData);
		activity.adapter.notifyDataSetChanged();
	}

	/**
	 * Clears both indicators just as a successful load does, shows the message as a toast and
	 * leaves the list unchanged.
	 */
	static void onLoadError(PlayListActivity activity, String message) {
		activity.hideLoading(activity.loadingContainer);
		activity.pullListView.onRefreshComplete();
		Toast.makeText(activity.getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Requests the next page without showing the blocking loading view.
	 */
	static void loadMore(PlayListActivity activity) {
		activity.loadPlayList(false);
	}

	/**
	 * Set to true only by an empty page and never cleared in this class.
	 */
	boolean loadedEmpty = false;

	/**
	 * Skips the call while hasLoading reports a loading view in loadingContainer. The request
	 * receives the current chapter count with the media id and name. That count grows as pages are
	 * appended, for example 0 on the first load and 20 after a 20-item page.
	 */
	private void loadPlayList(boolean showBlocking) {
		if (hasLoading(loadingContainer)) {
			return;
		}
		if (showBlocking) {
			showLoading(loadingContainer, -1);
		}
		ChapterListRequest request = new ChapterListRequest(this, handler,
				playData.chapters.size(), playData.mediaId, playData.name);
		sendRequest(request);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected final void initData() {
		setContentView(R.layout.playlist);
		loadingContainer = (ViewGroup) findViewById(R.id.root_layout);
		View titleBar = findViewById(R.id.title_bar);

		// Colour 0 is fully transparent.
		titleBar.setBackgroundColor(0);
		View topLeftButtons = findViewById(R.id.buttons_top_left);
		topLeftButtons.setVisibility(View.INVISIBLE);
		ImageView back = (ImageView) findViewById(R.id.back_button_top_left);
		back.setImageResource(R.drawable.back_button);
		back.setOnClickListener(this);
		// Without an album or its chapter list there is nothing to show, so the activity closes
		// before any handler, adapter or receiver exists. releaseData copes with that because
		// playReceiver is still null.
		playData = ((MyApplication) getApplication()).getPlayAlbum();
		if (playData == null || playData.chapters == null) {
			finish();
			return;
		}
		// getStringArrayListExtra returns null when the url extra is absent, and playChapter reads
		// the first entry of this list.
		playUrls = getIntent().getStringArrayListExtra("url");
		handler = new PlayListHandler(this);
		headerView = findViewById(R.id.info_layout);
		// View.setAlpha exists only from Honeycomb, hence the version check and the TargetApi
		// annotation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			headerView.setAlpha(0.9f);
		}
		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setTextColor(Color.WHITE);
		titleView.setText(R.string.albums_playlist);
		((TextView) findViewById(R.id.album_name)).setText(playData.name);
		((TextView) findViewById(R.id.author)).setText(playData.author);
		((TextView) findViewById(R.id.reader)).setText(playData.artist);

		coverView = (ImageView) findViewById(R.id.album_cover);
		// When loadImage returns true the cover is set now and the gradient is applied at once;
		// otherwise coverCallback applies it later.
		boolean success = loadImage(coverView, playData.coverUrl, "default_cover",
				"b", coverCallback);
		if (success) {
			applyGradientBackground(coverView.getDrawable());
		}

		// The pull-to-refresh list is created in code and added below the title bar, filling the
		// content area with 15 dp side margins.
		pullListView = new PullToRefreshListView(this);
		pullListView.init();
		pullListView.setOnRefreshListener(new PlayListRefreshListener(this));
		RelativeLayout content = (RelativeLayout) findViewById(R.id.content_background);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.title_bar);
		int padding = ToastUtil.dipToPx(this, 15);
		params.setMargins(padding, 0, padding, 0);
		content.addView(pullListView, params);
		listView = pullListView.getRefreshableView();
		// A cache colour hint of 0 (transparent) keeps the content background visible while the
		// list scrolls.
		listView.setCacheColorHint(0);
		// Opaque light grey, drawn 1 px high between rows.
		int divider = 0xffe2e2e2;
		listView.setDivider(new ColorDrawable(divider));
		listView.setDividerHeight(1);
		adapter = new PlaybackAdapter(this, listView, logTag, playData.chapters,
				playData.chapterIndex);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PlayListItemClickListener(this));
		View containerTitleBar = loadingContainer.findViewById(R.id.title_bar);
		containerTitleBar.findViewById(R.id.loading_layout).setBackgroundColor(0);

		// 设置皮肤
		Drawable drawable = ThemeManager.getInstance(this).getDrawable("play_list_content_bg");
		// The themed background replaces the layout's own only when the theme supplies one.
		if (drawable != null) {
			content.setBackgroundDrawable(drawable);
		}

		playReceiver = new PlayListAutoNextReceiver(this);
		playReceiver.register(this);
		// Only an empty album triggers the first, blocking load; an album that already holds
		// chapters is shown as it is.
		if (playData.chapters.isEmpty()) {
			loadPlayList(true);
		}
	}

	@Override
	protected final void releaseData() {
		// The receiver is unregistered at most once. If unregisterReceiver throws, the trace is
		// printed and playReceiver stays set.
		if (playReceiver != null) {
			try {
				unregisterReceiver(playReceiver);
				playReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button_top_left:
			finish();
			break;
		default:
			break;
		}
	}

}
