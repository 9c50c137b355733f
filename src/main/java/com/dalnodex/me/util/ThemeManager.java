/*
 * Turns server JSON into AlbumItem objects, starts screens for albums, ranks, categories, columns,
 * messages and web pages, reads skin resources from a skin.apk on external storage, and drives
 * chapter downloads through DownloadManager. Download calls check the network and the Wi-Fi-only
 * setting, save chapter rows, queue tasks, then broadcast a refresh of the downloading list.
 * Delete calls remove files, database rows and cached entries, and broadcast when the downloaded
 * list changes. Each list getter loads from SearchHistoryStore on first use and then hands out
 * that same list object.
 */
package com.dalnodex.me.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.Toast;

import org.apache.commons.io.FileUtils;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.NetworkUtil;
import com.dalnodex.me.MyApplication;
import com.dalnodex.me.R;
import com.dalnodex.me.WebActivity;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.model.DownloadState;
import com.dalnodex.me.model.LoginInfo;
import com.dalnodex.me.model.LoginType;
import com.dalnodex.me.model.MsgItem;
import com.dalnodex.me.record.PlayActivity;
import com.dalnodex.me.record.RecordTab;
import com.dalnodex.me.request.DownloadMediaRequest;
import com.dalnodex.me.request.OpenNotificationRequest;
import com.dalnodex.me.select.ColumnActivity;
import com.dalnodex.me.select.DetailActivity;
import com.dalnodex.me.select.PrepareDetailActivity;
import com.dalnodex.me.select.RankActivity;
import com.dalnodex.me.select.TypeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide singleton that keeps lazy in-memory caches of downloaded albums, active download
 * tasks and records. Each cache is edited in place next to the matching database write, so
 * callers holding a returned list see the changes.
 */
public final class ThemeManager {
	/**
	 * Set once by getInstance and cleared by release; only getInstance is synchronized.
	 */
	private static ThemeManager instance;
	/**
	 * Holds the application context rather than the caller's, so the singleton does not keep an
	 * Activity alive.
	 */
	private Context appContext;
	/**
	 * Log tag, the full class name.
	 */
	private String tag;
	/**
	 * Downloaded albums; null until getDownloadedList runs, and every method that edits it does
	 * nothing while it is null.
	 */
	private List<AlbumItem> albums;
	/**
	 * Active download tasks; null until getDownloadingList runs, and addDownloadTask skips its
	 * insert while it is null.
	 */
	private List<DownloadTask> downloading;
	/**
	 * Play records, newest first; loaded by getRecords.
	 */
	private List<AlbumInfo> records;
	private DownloadManager downloadManager;
	private SearchHistoryStore database;

	private ThemeManager(Context context) {
		appContext = context.getApplicationContext();
		tag = getClass().getName();
		database = SearchHistoryStore.getInstance(context);
		downloadManager = new DownloadManager(context);
	}

	/**
	 * Builds an AlbumItem from a search result entry. An empty or literal "null" author, and an
	 * empty speaker, become the R.string.zero text, and isFavor comes from the entry's isStore
	 * field.
	 */
	public static AlbumItem parseSearchResult(Context context, JSONObject album) {
		AlbumItem item = new AlbumItem();
		String author = album.getString("author");
		if (TextUtils.isEmpty(author) || "null".equals(author)) {
			item.author = context.getString(R.string.zero);
		} else {
			item.author = author;
		}
		item.coverUrl = album.getString("mediaPic");
		item.mediaId = album.getString("mediaId");
		item.saleId = album.getString("saleId");
		item.chapterCount = album.getIntValue("chapterCnt");
		String speaker = album.getString("speaker");
		item.artist = TextUtils.isEmpty(speaker) ? context.getString(R.string.zero) : speaker;
		item.description = resolveDescription(context, album.getString("description"));
		item.name = album.getString("title");
		item.isFull = album.getIntValue("isFull");
		item.isFavor = album.getIntValue("isStore");
		return item;
	}

	/**
	 * Same mapping as parseSearchResult but with the album keys authorPenname, coverPic and descs,
	 * and with isFavor taken from the type argument instead of the JSON.
	 */
	public static AlbumItem parseAlbum(Context context, JSONObject album, int type) {
		AlbumItem item = new AlbumItem();
		String author = album.getString("authorPenname");
		if (TextUtils.isEmpty(author) || "null".equals(author)) {
			item.author = context.getString(R.string.zero);
		} else {
			item.author = author;
		}
		item.coverUrl = album.getString("coverPic");
		item.mediaId = album.getString("mediaId");
		item.saleId = album.getString("saleId");
		item.chapterCount = album.getIntValue("chapterCnt");
		String speaker = album.getString("speaker");
		item.artist = TextUtils.isEmpty(speaker) ? context.getString(R.string.zero) : speaker;
		item.description = resolveDescription(context, album.getString("descs"));
		item.name = album.getString("title");
		item.isFull = album.getIntValue("isFull");
		item.isFavor = type;
		return item;
	}

	/**
	 * Synchronized so two threads cannot both see null and build two instances.
	 */
	public synchronized static ThemeManager getInstance(Context context) {
		if (instance == null) {
			instance = new ThemeManager(context);
		}
		return instance;
	}

	private static String resolveDescription(Context context, String description) {
		description = description.replaceAll("[\\s\\u00A0]+$", "");
		description = description.trim();
		if (TextUtils.isEmpty(description)) {
			// Fallback order: the skin's default_detail string first, then the built-in no_content
			// text when there is no skin or no such string.
			description = getInstance(context).getString("default_detail");
			if (TextUtils.isEmpty(description)) {
				description = context.getString(R.string.no_content);
			}
		}
		return description;
	}

	/**
	 * The album is handed over through the application object, not the intent; PlayActivity starts
	 * for a result with request code 10 and gets the source tab as an extra.
	 */
	public static void openPlayer(Activity activity, AlbumInfo album, RecordTab source) {
		((MyApplication) activity.getApplication()).setPlayAlbum(album);
		Intent intent = new Intent(activity, PlayActivity.class);
		intent.putExtra("source", source);
		activity.startActivityForResult(intent, 10);
	}

	private void addDownloadTask(AudioInfo audio) {
		DownloadTask task = new DownloadTask();
		task.setChapter(audio);
		// The network flag is passed as true because both callers, download and downloadAll, have
		// already checked the network and the Wi-Fi-only setting.
		downloadManager.startDownload(task, true);
		// The newest task goes to the front of the cached list; while the list is not loaded the
		// insert is skipped.
		if (downloading != null) {
			downloading.add(0, task);
		}
		// The server is told of the download; a failure here is only logged and does not undo the
		// local task.
		try {
			DownloadMediaRequest request = new DownloadMediaRequest(audio.audioId);
			((MyApplication) appContext).getNetworkManager().add(request, null);
		} catch (Exception e) {
			Logger.d(e.toString());
		}
	}

	public static boolean isAppForeground(Context context) {
		try {
			String packageName = context.getPackageName();
			String topActivityClassName = null;
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(100);
			for (RunningTaskInfo taskInfo : tasksInfo) {
				String topPackageName = taskInfo.topActivity.getPackageName();
				if (packageName.equals(topPackageName)) {
					topActivityClassName = taskInfo.topActivity.getShortClassName();
					return topActivityClassName.endsWith(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A chapter's audio path may be a single file or a directory, and both are removed; errors are
	 * logged, not thrown.
	 */
	private void deleteFile(String audioId) {
		try {
			File file = new File(AppSettings.getAudioFile(audioId));
			if (file.exists()) {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					FileUtils.deleteDirectory(file);
				}
			}
		} catch (Exception e) {
			Logger.d(getClass().getName(), e.toString());
		}
	}

	public final AlbumInfo getPlayRecord(String mediaId, int isFavor) {
		return database.getRecord(mediaId, isFavor);
	}

	public final List<AlbumItem> getDownloadedList() {
		if (albums != null) {
			return albums;
		}
		albums = database.getAlbumItems();
		return albums;
	}

	/**
	 * Returns null when the downloaded list is not loaded or albumIndex is out of range.
	 */
	public final List<AudioInfo> getAlbumAudios(int albumIndex) {
		List<AudioInfo> chapters = null;
		if (albums != null && albumIndex >= 0 && albumIndex < albums.size()) {
			chapters = albums.get(albumIndex).chapters;
		}
		return chapters;
	}

	/**
	 * With update true, a loaded list is refilled in place instead of replaced, so references held
	 * by screens stay valid; the first call loads whatever update is.
	 */
	public final List<AlbumInfo> getRecords(boolean update) {
		if (records == null) {
			records = database.getRecords();
		} else if (update) {
			records.clear();
			records.addAll(database.getRecords());
		}
		return records;
	}

	/**
	 * albumIndex is not range-checked. When the last chapter is removed, the album row and its
	 * cached entry go too, and the downloaded list is told to refresh.
	 */
	public final void deleteTrack(int albumIndex, int chapterIndex) {
		if (albums != null) {
			AlbumItem item = albums.get(albumIndex);
			List<AudioInfo> chapters = item.chapters;
			if (chapters != null && chapterIndex >= 0 && chapterIndex < chapters.size()) {
				// The id is read before the chapter leaves the list, because the file and the row
				// are both found by it.
				String chapterId = chapters.get(chapterIndex).audioId;
				deleteFile(chapterId);
				chapters.remove(chapterIndex);
				database.deleteDownload(chapterId);
				if (chapters.isEmpty()) {
					database.deleteAlbum(item.mediaId);
					albums.remove(albumIndex);
					Intent intent = new Intent("broadcast_refresh_downloaded_list");
					appContext.sendBroadcast(intent);
				}
			}
		}
	}

	/**
	 * Passes the album through the application object and opens DetailActivity; a failed start is
	 * only logged.
	 */
	public final void openAlbum(Activity activity, AlbumItem album) {
		try {
			((MyApplication) activity.getApplication()).setDetailAlbum(album);
			activity.startActivity(new Intent(activity, DetailActivity.class));
		} catch (Exception e) {
			Logger.d(tag, e.toString());
		}
	}

	/**
	 * Accepts the sale id under either "saleid" or "saleId", lower case first; parse errors and
	 * failed starts are only logged.
	 */
	public final void openScheme(Activity activity, String jsonText) {
		try {
			JSONObject json = JSONObject.parseObject(jsonText);
			Intent intent = new Intent(activity, PrepareDetailActivity.class);
			String saleId = json.getString("saleid");
			saleId = TextUtils.isEmpty(saleId) ? json.getString("saleId") : saleId;
			intent.putExtra("id", saleId);
			activity.startActivity(intent);
		} catch (Exception e) {
			Logger.d(tag, e.toString());
		}
	}

	public final void openRank(Activity activity, String title, String type) {
		try {
			Intent intent = new Intent(activity, RankActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("type", type);
			activity.startActivity(intent);
		} catch (Exception e) {
			Logger.d(tag, e.toString());
		}
	}

	/**
	 * A chapter that is still downloading is cancelled through its index in the downloading list.
	 * Otherwise the first album whose mediaId equals albumId is searched and only the first
	 * matching chapter is removed.
	 */
	public final void deleteDownload(AudioInfo audio) {
		String chapterId = audio.audioId;
		// The file and the row go first whatever the state, then the cached list that matches the
		// state is updated.
		deleteFile(chapterId);
		database.deleteDownload(chapterId);
		if (audio.state == DownloadState.DOWNLOADING) {
			if (downloading != null) {
				for (int i = 0; i < downloading.size(); i++) {
					if (chapterId.equals(downloading.get(i).getChapterId())) {
						// deleteTask also cancels the running download by chapter id before
						// dropping the cached task.
						deleteTask(i);
						break;
					}
				}
			}
		} else if (albums != null) {
			for (int i = 0; i < albums.size(); i++) {
				AlbumItem albumItem = albums.get(i);
				if (audio.albumId.equals(albumItem.mediaId)) {
					for (int j = 0; j < albumItem.chapters.size(); j++) {
						if (audio.audioId.equals(albumItem.chapters.get(j).audioId)) {
							// Returns at once, since deleteTrack may have removed this album and
							// shifted the indexes both loops rely on.
							deleteTrack(i, j);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * saveRecord returns true when a new row was added. An existing entry has its cached copy
	 * updated and moved to the front, so the list stays newest first.
	 */
	public final void updateRecord(AlbumInfo album) {
		long current = System.currentTimeMillis();
		boolean added = database.saveRecord(album, current);
		if (records != null) {
			if (!added) {
				int count = records.size();
				for (int i = 0; i < count; i++) {
					AlbumInfo item = records.get(i);
					if (item.mediaId.equals(album.mediaId)) {
						// The cached copy takes the new position and the same timestamp given to
						// saveRecord, so cache and row agree.
						item.chapterId = album.chapterId;
						item.subtitle = album.subtitle;
						item.tags = album.tags;
						item.chapterIndex = album.chapterIndex;
						item.lastTime = current;
						// Moving the entry to index 0 shifts the others, so the loop must stop
						// here.
						records.remove(i);
						records.add(0, item);
						break;
					}
				}
			} else {
				// A new record goes to the front as the caller's own object.
				records.add(0, album);
			}
		}
	}

	public final void startTask(DownloadTask item) {
		boolean isNetwork = NetworkUtil.isNetworkAvailable(appContext);
		// allowed is false offline, true on Wi-Fi, and on other networks true only when Wi-Fi-only
		// is off; for example, mobile data with Wi-Fi-only on gives false.
		boolean allowed = isNetwork;
		if (isNetwork && !NetworkUtil.isWifiConnected(appContext)) {
			AppSettings settings = new AppSettings(appContext);
			allowed = !settings.isOnlyWifi();
		}
		boolean result = downloadManager.startDownload(item, allowed);
		// On any refusal, the Wi-Fi message is shown whenever some network exists, and the
		// no-network message otherwise.
		if (!result) {
			if (!isNetwork) {
				Toast.makeText(appContext, R.string.err_no_network, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(appContext, R.string.err_no_wifi, Toast.LENGTH_LONG).show();
			}
		}
	}

	public final void removeObserver(DownloadObserver item) {
		downloadManager.removeListener(item);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
	 * context rather than an Activity; the file is handed over with the Android package MIME type.
	 */
	public final void install(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		appContext.startActivity(intent);
	}

	/**
	 * Returns true only when a type 1 or 2 message with a non-empty url opens a product or column
	 * screen. A web message returns false even though WebActivity starts, as do unknown types and
	 * empty urls.
	 */
	public final boolean openMessage(Activity activity, MsgItem item) {
		boolean open = true;
		boolean read = true;
		// Status 0 means unread: the item is marked read in memory, in the database and on the
		// server, while read keeps the state from before this call for WebActivity.
		if (item.status == 0) {
			read = false;
			item.status = 1;
			database.markRead(item.msgId);
			OpenNotificationRequest request = new OpenNotificationRequest(item.msgId);
			((MyApplication) appContext).getNetworkManager().add(request, null);
		}
		// type 0: web page, 1: album by sale id, 2: column
		if (item.type == 0) {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("url", item.url);
			intent.putExtra("title", item.title);
			intent.putExtra("read", read);
			intent.putExtra("msgId", item.msgId);
			activity.startActivity(intent);
			open = false;
		} else if (item.type == 1) {
			if (!TextUtils.isEmpty(item.url)) {
				openProduct(activity, item.url);
			} else {
				open = false;
			}
		} else if (item.type == 2) {
			if (!TextUtils.isEmpty(item.url)) {
				// A column without a title gets the R.string.zero text before opening.
				if (TextUtils.isEmpty(item.title)) {
					item.title = appContext.getString(R.string.zero);
				}
				openColumn(activity, item.title, item.url);
			} else {
				open = false;
			}
		} else {
			open = false;
		}
		return open;
	}

	/**
	 * Returns false without touching the view when the skin has no such drawable, so the caller
	 * can keep its default image.
	 */
	public final boolean setThemeImage(ImageButton view, String name) {
		Drawable drawable = getDrawable(name);
		if (drawable == null) {
			return false;
		}
		view.setImageDrawable(drawable);
		return true;
	}

	/**
	 * position is stored as the chapter's order, and the single chapter is wrapped in a list so
	 * that saveDownloading serves both this method and downloadAll.
	 */
	public final boolean download(AudioInfo item, AlbumItem album, int position) {
		if (!NetworkUtil.isNetworkAvailable(appContext)) {
			Toast.makeText(appContext, R.string.err_no_network, Toast.LENGTH_SHORT).show();
			return false;
		} else if (!NetworkUtil.isWifiConnected(appContext)) {
			AppSettings settings = new AppSettings(appContext);
			if (settings.isOnlyWifi()) {
				Toast.makeText(appContext, R.string.err_no_wifi, Toast.LENGTH_LONG).show();
				return false;
			}
		}
		item.order = position;
		List<AudioInfo> chapters = new LinkedList<AudioInfo>();
		chapters.add(item);
		item.state = DownloadState.DOWNLOADING;
		database.saveDownloading(chapters, album);
		addDownloadTask(item);
		// Sent only on success, so the downloading list screen reloads.
		Intent intent = new Intent("broadcast_refresh_downloading_list");
		appContext.sendBroadcast(intent);
		return true;
	}

	public final boolean isDownloaded(String audioId) {
		return database.hasDownloaded(audioId);
	}

	/**
	 * Only chapters marked selected are saved and queued, each with its index in the whole list as
	 * order; selecting items 0 and 3 of five stores orders 0 and 3. True is returned, and the
	 * broadcast sent, even when nothing was selected.
	 */
	public final boolean downloadAll(List<AudioInfo> chapters, AlbumItem album) {
		if (chapters == null || chapters.isEmpty()) {
			return false;
		} else if (!NetworkUtil.isNetworkAvailable(appContext)) {
			Toast.makeText(appContext, R.string.err_no_network, Toast.LENGTH_SHORT).show();
			return false;
		} else if (!NetworkUtil.isWifiConnected(appContext)) {
			AppSettings settings = new AppSettings(appContext);
			if (settings.isOnlyWifi()) {
				Toast.makeText(appContext, R.string.err_no_wifi, Toast.LENGTH_LONG).show();
				return false;
			}
		}
		List<AudioInfo> saves = new LinkedList<AudioInfo>();
		for (int i = 0; i < chapters.size(); i++) {
			AudioInfo chapter = chapters.get(i);
			if (chapter.selected) {
				chapter.order = i;
				saves.add(chapter);
				chapter.state = DownloadState.DOWNLOADING;
			}
		}
		if (!saves.isEmpty()) {
			database.saveDownloading(saves, album);
			for (AudioInfo audio : saves) {
				addDownloadTask(audio);
			}
		}
		Intent intent = new Intent("broadcast_refresh_downloading_list");
		appContext.sendBroadcast(intent);
		return true;
	}

	/**
	 * Returns null when no skin.apk is present, the name is empty, or loading fails. An
	 * OutOfMemoryError is caught as well, logged, and followed by a garbage collection request.
	 */
	public final Drawable getDrawable(String name) {
		Drawable result = null;
		String path = getSkinApkPath();
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(name)) {
			try {
				result = PluginResourceManager.getInstance(appContext).getPluginDrawable(getSkinApkPath(), name);
			} catch (Exception e) {
				Logger.d(tag, e.toString());
			} catch (OutOfMemoryError e) {
				Logger.d(tag, e.toString());
				System.gc();
			}
		}
		return result;
	}

	/**
	 * Loads the tasks from the database once; later calls return the same list object that the
	 * download and delete methods edit.
	 */
	public final List<DownloadTask> getDownloadingList() {
		if (downloading != null) {
			return downloading;
		}
		downloading = database.getDownloadTasks();
		return downloading;
	}

	/**
	 * Every chapter's file is deleted, then the rows go in one deleteDownloads call. removeAll
	 * then empties the list, so the album row and cache entry are removed and the downloaded list
	 * refreshes. albumIndex is not range-checked.
	 */
	public final void deleteAlbum(int albumIndex) {
		if (albums != null) {
			AlbumItem item = albums.get(albumIndex);
			List<AudioInfo> chapters = item.chapters;
			if (chapters != null) {
				List<AudioInfo> removed = new ArrayList<AudioInfo>();
				Iterator<AudioInfo> iterator = chapters.iterator();
				while (iterator.hasNext()) {
					AudioInfo chapter = iterator.next();
					removed.add(chapter);
					deleteFile(chapter.audioId);
				}
				database.deleteDownloads(removed);
				chapters.removeAll(removed);
				if (chapters.isEmpty()) {
					database.deleteAlbum(item.mediaId);
					albums.remove(albumIndex);
					Intent intent = new Intent("broadcast_refresh_downloaded_list");
					appContext.sendBroadcast(intent);
				}
			}
		}
	}

	public final void openProduct(Activity activity, String saleId) {
		try {
			Intent intent = new Intent(activity, PrepareDetailActivity.class);
			intent.putExtra("id", saleId);
			activity.startActivity(intent);
		} catch (Exception e) {
			Logger.d(tag, e.toString());
		}
	}

	/**
	 * Opens a web page as a message that is already read.
	 */
	public final void openLink(Activity activity, String url, String title) {
		// Unlike openMessage, this passes no msgId.
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("read", true);
		activity.startActivity(intent);
	}

	public final void openColumn(Activity activity, String title, String column) {
		try {
			Intent intent = new Intent(activity, ColumnActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("column", column);
			activity.startActivity(intent);
		} catch (Exception e) {
			Logger.d(tag, e.toString());
		}
	}

	public final void addObserver(DownloadObserver item) {
		downloadManager.addListener(item);
	}

	/**
	 * Same lookup and failure handling as getDrawable, for a color; null means the skin supplies
	 * none.
	 */
	public final Integer getColor(String name) {
		Integer result = null;
		String path = getSkinApkPath();
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(name)) {
			try {
				result = PluginResourceManager.getInstance(appContext).getPluginColor(getSkinApkPath(), name);
			} catch (Exception e) {
				Logger.d(tag, e.toString());
			} catch (OutOfMemoryError e) {
				Logger.d(tag, e.toString());
				System.gc();
			}
		}
		return result;
	}

	/**
	 * Does nothing unless the downloaded list is loaded. Otherwise all download rows are cleared
	 * in one call, every chapter file is deleted, and the cache is emptied before the refresh
	 * broadcast.
	 */
	public final void clearDownloaded() {
		if (albums != null) {
			database.clearDownloads();
			Iterator<AlbumItem> iterator = albums.iterator();
			while (iterator.hasNext()) {
				AlbumItem item = iterator.next();
				List<AudioInfo> chapters = item.chapters;
				Iterator<AudioInfo> iter = chapters.iterator();
				while (iter.hasNext()) {
					AudioInfo chapter = iter.next();
					deleteFile(chapter.audioId);
				}
			}
			albums.clear();
			Intent intent = new Intent("broadcast_refresh_downloaded_list");
			appContext.sendBroadcast(intent);
		}
	}

	/**
	 * Ignores an unloaded list and out-of-range indexes; mediaId is read before removal so the
	 * matching row can be deleted.
	 */
	public final void removeRecord(int index) {
		if (records != null && index >= 0 && index < records.size()) {
			String albumId = records.get(index).mediaId;
			records.remove(index);
			database.deleteRecord(albumId);
		}
	}

	public final void openCategory(Activity activity, String title, String type) {
		try {
			Intent intent = new Intent(activity, TypeActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("type", type);
			activity.startActivity(intent);
		} catch (Exception e) {
			Logger.d(tag, e.toString());
		}
	}

	/**
	 * Same lookup and failure handling as getDrawable, for a string; resolveDescription relies on
	 * its null result to fall back to built-in text.
	 */
	public final String getString(String name) {
		String result = null;
		String path = getSkinApkPath();
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(name)) {
			try {
				result = PluginResourceManager.getInstance(appContext).getPluginString(getSkinApkPath(), name);
			} catch (Exception e) {
				Logger.d(tag, e.toString());
			} catch (OutOfMemoryError e) {
				Logger.d(tag, e.toString());
				System.gc();
			}
		}
		return result;
	}

	/**
	 * Cancels each queued task by chapter id and deletes its file, then clears all downloading
	 * rows and the cached list; nothing happens while the list is unloaded.
	 */
	public final void deleteAll() {
		if (downloading != null) {
			Iterator<DownloadTask> iterator = downloading.iterator();
			while (iterator.hasNext()) {
				DownloadTask task = iterator.next();
				String taskId = task.getChapterId();
				downloadManager.cancelByChapterId(taskId);
				deleteFile(taskId);
			}
			database.clearDownloading();
			downloading.clear();
		}
	}

	/**
	 * Ignores bad indexes; the download is cancelled before its row, file and cached task are
	 * removed.
	 */
	public final void deleteTask(int index) {
		if (downloading != null && index >= 0 && index < downloading.size()) {
			DownloadTask task = downloading.get(index);
			String taskId = task.getChapterId();
			downloadManager.cancelByChapterId(taskId);
			database.deleteDownload(taskId);
			deleteFile(taskId);
			downloading.remove(index);
		}
	}

	public final HashMap<String, Integer> getDownloadStates() {
		return database.getDownloadStates();
	}

	/**
	 * Same lookup and failure handling as getDrawable, for a string array.
	 */
	public final String[] getStringArray(String name) {
		String[] result = null;
		String path = getSkinApkPath();
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(name)) {
			try {
				result = PluginResourceManager.getInstance(appContext).getPluginStringArray(getSkinApkPath(), name);
			} catch (Exception e) {
				Logger.d(tag, e.toString());
			} catch (OutOfMemoryError e) {
				Logger.d(tag, e.toString());
				System.gc();
			}
		}
		return result;
	}

	/**
	 * Empties the DownloadManager queue only; cached lists and database rows stay as they are.
	 */
	public final void stopDownloads() {
		downloadManager.clearQueue();
	}

	/**
	 * Empties and drops every cache, stops the queue and clears the singleton so the next
	 * getInstance builds a new one. A reference obtained before this call has a null downloadManager
	 * afterwards.
	 */
	public final void release() {
		if (albums != null) {
			albums.clear();
			albums = null;
		}
		if (downloading != null) {
			downloading.clear();
			downloading = null;
		}
		if (records != null) {
			records.clear();
			records = null;
		}
		if (downloadManager != null) {
			downloadManager.stopAll();
			downloadManager = null;
		}
		UpgradeManager.stop();
		PluginResourceManager.release();
		instance = null;
	}

	/**
	 * Looks for skin/skin.apk under the app's folder in Android/data on external storage. It
	 * returns the absolute path only if the file exists and is non-empty, and otherwise an empty
	 * string that every resource getter treats as no skin.
	 */
	private String getSkinApkPath() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + appContext.getPackageName()
				+ "/skin";
		File file = new File(path, "skin.apk");
		if (file.exists() && file.length() > 0) {
			return file.getAbsolutePath();
		}
		return "";
	}

	/**
	 * Looks up the stored login by the id and type kept in AppSettings; returns null when the
	 * stored id is empty.
	 */
	public final LoginInfo getLoginInfo() {
		AppSettings appSettings = new AppSettings(appContext);
		String loginId = appSettings.getLoginId();
		LoginInfo loginInfo = null;
		if (loginId.equals("")) {
			return loginInfo;
		}
		LoginType loginType = appSettings.getLoginType();
		loginInfo = database.getLoginInfo(loginId, loginType);
		return loginInfo;
	}

	/**
	 * Queues the saved downloading tasks only when auto-download is on and Wi-Fi is connected,
	 * loading the list from the database if needed.
	 */
	public final void checkDownloads() {
		AppSettings settings = new AppSettings(appContext);
		if (settings.isAutoDownload()) {
			if (NetworkUtil.isWifiConnected(appContext)) {
				downloadManager.addTasks(getDownloadingList());
			}
		}
	}
}
