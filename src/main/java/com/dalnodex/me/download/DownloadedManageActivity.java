/*
 * Lists the downloaded tracks of one album, with storage usage, a clear-album button, and delete
 * and play actions for each track. initData reads the album from the application and the position
 * from the "index" extra, then loads that album's tracks from ThemeManager. If either the album or
 * the tracks are missing, it finishes the activity without building the screen. The adapter, a
 * DownloadedManageHandler and an item click listener work on tracks, and showDeleteDialog and
 * saveDownloadRecord take a position in it. A receiver registered at the end of initData is
 * unregistered in releaseData.
 */
package com.dalnodex.me.download;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.ScreenInfo;
import com.dangdang.zframework.util.FileSizeFormat;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.download.adapter.ManageAdapter;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.record.RecordTab;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.ui.MyView;
import com.dalnodex.me.util.MessageDialog;
import com.dalnodex.me.util.ThemeManager;

import java.util.List;
import java.util.ArrayList;

/**
 * 已下载专辑下载项列表页
 */
public class DownloadedManageActivity extends MyBaseActivity implements
		OnClickListener {

	/**
	 * Album position from the launching intent, or -1 when the extra is absent. It is passed to
	 * getAlbumAudios.
	 */
	int index;
	/**
	 * Read from the application in initData; a null value finishes the activity.
	 */
	AlbumItem album;
	/**
	 * Null until initData loads it. The adapter gets this same list object.
	 */
	List<AudioInfo> tracks;
	private DownloadedManageReceiver receiver;
	private TextView storageText;
	ManageAdapter adapter;
	private ListView listView;
	private Handler handler;
	private ProgressBar progressBar;

	/**
	 * 保存下载项的收听记录
	 */
	final void saveDownloadRecord(int position) {
		// Any failure, such as a position outside tracks, is logged and no player opens.
		try {
			// Track fields come from the track at position, and album-wide fields come from album.
			// chapterIndex is set to position, the track's place in chapters.
			AlbumInfo record = new AlbumInfo();
			AudioInfo audio = tracks.get(position);
			record.tags = audio.tags;
			record.chapterId = audio.audioId;
			record.subtitle = audio.audioTitle;
			record.chapterIndex = position;
			record.duration = audio.duration;
			record.mediaId = album.mediaId;
			record.coverUrl = album.coverUrl;
			record.author = album.author;
			record.saleId = album.saleId;
			record.description = album.description;
			record.artist = album.artist;
			record.chapterCount = album.chapterCount;
			record.name = album.name;
			record.isFavor = album.isFavor;
			record.isFull = album.isFull;
			// The player empties the list it is given when it closes, so it gets a copy.
			record.chapters = new ArrayList<AudioInfo>(tracks);
			ThemeManager.getInstance(this);
			ThemeManager.openPlayer(this, record, RecordTab.DOWNLOAD);
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
	}

	/**
	 * 删除单个下载项确认框
	 */
	final void showDeleteDialog(int position) {
		MessageDialog dialog = new MessageDialog();
		dialog.setClickListener(new DeleteTrackConfirmListener(this, dialog, position));
		// The track title is formatted into the confirmation text. position is kept in the
		// listener for the delete.
		dialog.show(this, String.format(getString(R.string.delete_one_audio), tracks.get(position).audioTitle));
	}

	/**
	 * 刷新存储状态
	 */
	final void refreshStorage() {
		if (this.storageText == null)
			return;
		long freeBytes = ScreenInfo.getAvailableStorageBytes();
		long totalBytes = ScreenInfo.getTotalStorageBytes();
		// A non-positive total is skipped here, which keeps the division below from dividing by
		// zero.
		if (freeBytes < 0 || totalBytes <= 0)
			return;
		long usedBytes = totalBytes - freeBytes;
		String usedFmtString = FileSizeFormat.formatSize(usedBytes);
		String freeFmtString = FileSizeFormat.formatSize(freeBytes);
		String storageString = getString(R.string.storage_txt);
		storageString = String.format(storageString, usedFmtString,
				freeFmtString);
		this.storageText.setText(storageString);
		// Example: 48 units used of 64 gives 4800 / 64 = 75.
		int progress = (int) (usedBytes * 100L / totalBytes);
		this.progressBar.setProgress(progress);
	}

	@Override
	protected final void initData() {
		setContentView(R.layout.downloaded_manage_activity);
		Intent data = getIntent();
		// -1 when the extra is missing. A null result from getAlbumAudios below then finishes the
		// activity.
		index = data.getIntExtra("index", -1);
		MyApplication app = (MyApplication) getApplication();
		album = app.getDetailAlbum();
		// The album comes only from the application slot that DownloadedItemClickListener sets and
		// DownloadedFragment.releaseData clears.
		if (album == null) {
			finish();
			// return stops setup, so the receiver is never registered and releaseData finds it
			// null.
			return;
		}
		// 专辑标题
		TextView albumTitle = (TextView) findViewById(R.id.tv_album_title);
		albumTitle.setText(album.name);
		// 返回
		findViewById(R.id.btn_back).setOnClickListener(this);
		// 右边按钮默认不显示
		findViewById(R.id.title_right_btn).setVisibility(View.INVISIBLE);
		// 清空按钮
		findViewById(R.id.btn_clear_all).setOnClickListener(this);
		// 存储信息
		this.progressBar = (ProgressBar) findViewById(R.id.storage_progress);
		this.storageText = (TextView) findViewById(R.id.storage_text);
		// 下载项列表
		listView = (ListView) findViewById(R.id.listview);
		tracks = ThemeManager.getInstance(this).getAlbumAudios(index);
		// A null track list also ends the activity before any list wiring, again leaving the
		// receiver unregistered.
		if (tracks == null) {
			finish();
			return;
		}
		handler = new DownloadedManageHandler(this);
		adapter = new ManageAdapter(this, listView, logTag, tracks, handler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DownloadedManageItemClickListener(this));
		refreshStorage();
		// 设置皮肤
		MyView manageContainer = (MyView) findViewById(R.id.manage_container);
		manageContainer.setThemeBackground(R.drawable.back_title_bk, "download_bk");
		MyTextView clearButton = (MyTextView) findViewById(R.id.btn_clear_all);
		clearButton.setThemeBackground(R.drawable.red_stroke_btn_bg, "red_stroke_btn_click_bg");
		clearButton.setThemeTextColor(R.color.listen_tv, "listen_tv");
		Integer color = ThemeManager.getInstance(this).getColor("divider");
		if (color != null){
			listView.setDivider(new ColorDrawable(color));
			listView.setDividerHeight(1);
		}
		// Registered last, only after every early finish has been passed.
		receiver = new DownloadedManageReceiver(this);
		receiver.register(this);
	}

	@Override
	protected final void releaseData() {
		try {
			if (receiver != null) {
				// An error while unregistering is logged and leaves the field set.
				unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_clear_all:
			MessageDialog dialog = new MessageDialog();
			// ClearAlbumConfirmListener gets the dialog so its buttons can dismiss it. The message
			// names the album being cleared.
			dialog.setClickListener(new ClearAlbumConfirmListener(this, dialog));
			String message = getString(R.string.delete_one_downloaded);
			message = String.format(message, album.name);
			dialog.show(this, message);
			break;
		default:
			break;
		}
	}

}
