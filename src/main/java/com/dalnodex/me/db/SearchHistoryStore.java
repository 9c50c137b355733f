/*
 * Reads and writes the app's SQLite tables through one shared DatabaseHelper: downloaded chapters
 * in audio and their albums in special, listening records in special_history, search words, saved
 * logins in user and push messages in msg. Every list read goes through query, which walks a
 * cursor with a Row reader and closes it even when a reader throws. The special and
 * special_history rows share their album columns through albumValues and readAlbum, and a
 * chapter's tags are kept as one comma-joined string in audio_url. Album rows in special are
 * removed only by deleteAlbum and the clear methods, and only once no audio row names that album.
 */
package com.dalnodex.me.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.model.DownloadState;
import com.dalnodex.me.model.LoginInfo;
import com.dalnodex.me.model.LoginType;
import com.dalnodex.me.model.MsgItem;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.DownloadTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 数据库访问: downloads (audio, special), listening records (special_history), search words,
 * logins (user) and push messages (msg) in the tables DatabaseHelper creates.
 */
public final class SearchHistoryStore {
	/**
	 * Built from the first context passed to getInstance; contexts passed later are ignored.
	 */
	private static SearchHistoryStore instance;
	private final Context context;
	private final DatabaseHelper helper;

	private SearchHistoryStore(Context context) {
		// Keeps the application context, so this process-long singleton does not hold on to the
		// activity or service that created it.
		this.context = context.getApplicationContext();
		helper = DatabaseHelper.getInstance(this.context);
	}

	/**
	 * Synchronized so that two threads calling first at once still share one instance.
	 */
	public static synchronized SearchHistoryStore getInstance(Context context) {
		if (instance == null) {
			instance = new SearchHistoryStore(context);
		}
		return instance;
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	/**
	 * Reads one row of a cursor.
	 */
	private interface Row<T> {
		/**
		 * Called once per row with the cursor already placed on it; query does all cursor moves,
		 * so a reader must not move it.
		 */
		T read(Cursor c);
	}

	/**
	 * Passes null columns, so every column is read; no rows give an empty list, never null.
	 */
	private <T> List<T> query(String table, String selection, String[] args, String order, Row<T> row) {
		List<T> list = new ArrayList<T>();
		Cursor c = db().query(table, null, selection, args, null, null, order);
		try {
			while (c.moveToNext()) {
				list.add(row.read(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * A null list is stored as "", and ["a","b"] is stored as "a,b".
	 */
	private static String join(List<String> tags) {
		return tags == null ? "" : TextUtils.join(",", tags);
	}

	/**
	 * The reverse of join: null or "" gives an empty list and "a,b" gives [a, b].
	 */
	private static ArrayList<String> split(String tags) {
		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(tags)) {
			list.addAll(Arrays.asList(tags.split(",")));
		}
		return list;
	}

	/**
	 * Anything that is not a whole number, null included, becomes 0: "12" gives 12, "" gives 0.
	 */
	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException when the table has no such column.
	 */
	private static String text(Cursor c, String column) {
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	private static int number(Cursor c, String column) {
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	private static long longNumber(Cursor c, String column) {
		return c.getLong(c.getColumnIndexOrThrow(column));
	}

	/* ---------------- 下载 ---------------- */

	/**
	 * Saves the chapters as downloading rows (a chapter saved again starts over) and the album
	 * once.
	 */
	public final void saveDownloading(List<AudioInfo> chapters, AlbumItem album) {
		SQLiteDatabase db = db();
		// One timestamp for the album and all the chapters saved in the same call.
		long now = System.currentTimeMillis();
		// Inside one transaction the album and all its chapters are written together; an exception
		// part way leaves none of them.
		db.beginTransaction();
		try {
			ContentValues values = albumValues(album);
			values.put("last_time", now);
			// CONFLICT_IGNORE leaves an existing conflicting album row as it was instead of
			// failing.
			db.insertWithOnConflict("special", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			for (AudioInfo audio : chapters) {
				values = new ContentValues();
				values.put("audio_id", audio.audioId);
				values.put("special_id", album.mediaId);
				values.put("special_name", album.name);
				values.put("audio_name", audio.audioTitle);
				values.put("file_size", audio.fileSize);
				// 0 marks a chapter as downloading; markDownloadFinished later sets 1.
				values.put("is_finish", 0);
				values.put("last_time", now);
				values.put("audio_url", join(audio.tags));
				values.put("audio_index", audio.order);
				db.insertWithOnConflict("audio", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Without this call endTransaction rolls every insert back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Used both for download albums and, in saveRecord, for an AlbumInfo, so both tables get the
	 * same album columns.
	 */
	private static ContentValues albumValues(AlbumItem album) {
		ContentValues values = new ContentValues();
		values.put("special_id", album.mediaId);
		values.put("sale_id", album.saleId);
		values.put("special_name", album.name);
		values.put("author", album.author);
		values.put("reader", album.artist);
		values.put("special_cover", album.coverUrl);
		values.put("is_full", album.isFull);
		values.put("is_favor", album.isFavor);
		values.put("exp_column1", album.description);
		// The count is stored as text; readAlbum turns it back with toInt, so an unreadable value
		// comes back as 0.
		values.put("exp_column2", String.valueOf(album.chapterCount));
		return values;
	}

	/**
	 * Fills the object it is given, so RECORD can fill an AlbumInfo; fields with no column, such
	 * as price or chapters, keep their defaults.
	 */
	private static void readAlbum(Cursor c, AlbumItem album) {
		album.mediaId = text(c, "special_id");
		album.saleId = text(c, "sale_id");
		album.name = text(c, "special_name");
		album.author = text(c, "author");
		album.artist = text(c, "reader");
		album.coverUrl = text(c, "special_cover");
		album.isFull = number(c, "is_full");
		album.isFavor = number(c, "is_favor");
		album.description = text(c, "exp_column1");
		album.chapterCount = toInt(text(c, "exp_column2"));
	}

	private static final Row<AudioInfo> AUDIO = new Row<AudioInfo>() {
		@Override
		public AudioInfo read(Cursor c) {
			AudioInfo audio = new AudioInfo();
			audio.audioId = text(c, "audio_id");
			audio.albumId = text(c, "special_id");
			audio.albumTitle = text(c, "special_name");
			audio.audioTitle = text(c, "audio_name");
			audio.fileSize = longNumber(c, "file_size");
			audio.tags = split(text(c, "audio_url"));
			audio.order = number(c, "audio_index");
			audio.isFinish = number(c, "is_finish");
			// Only is_finish 1 counts as DOWNLOADED; any other value reads as DOWNLOADING.
			audio.state = audio.isFinish == 1 ? DownloadState.DOWNLOADED : DownloadState.DOWNLOADING;
			return audio;
		}
	};

	private List<AudioInfo> queryAudios(String selection, String[] args, String order) {
		return query("audio", selection, args, order, AUDIO);
	}

	/**
	 * Not static because it calls queryAudios; each album row runs its own chapter query while the
	 * album cursor is still open, and _id breaks ties between equal audio_index values.
	 */
	private final Row<AlbumItem> downloadedAlbum = new Row<AlbumItem>() {
		@Override
		public AlbumItem read(Cursor c) {
			AlbumItem album = new AlbumItem();
			readAlbum(c, album);
			album.chapters = queryAudios("is_finish = 1 AND special_id = ?", new String[] { album.mediaId },
					"audio_index, _id");
			return album;
		}
	};

	/**
	 * The unfinished chapters, newest first, each as a task ready to queue.
	 */
	public final List<DownloadTask> getDownloadTasks() {
		List<DownloadTask> tasks = new LinkedList<DownloadTask>();
		// _id DESC puts the most recently inserted rows first.
		for (AudioInfo audio : queryAudios("is_finish = 0", null, "_id DESC")) {
			DownloadTask task = new DownloadTask();
			task.setChapter(audio);
			tasks.add(task);
		}
		return tasks;
	}

	/**
	 * The albums with finished chapters, newest first, each with those chapters in album order.
	 */
	public final List<AlbumItem> getAlbumItems() {
		// The subquery leaves out an album whose chapters are all still downloading.
		return query("special", "special_id IN (SELECT special_id FROM audio WHERE is_finish = 1)", null,
				"_id DESC", downloadedAlbum);
	}

	/**
	 * The album of a chapter with its finished chapters, or null.
	 */
	public final AlbumItem getDownloadedAlbum(String audioId) {
		// An unknown audio_id makes the subquery null, no album matches and null is returned; a
		// known but unfinished chapter still returns its album, with only the finished chapters.
		List<AlbumItem> list = query("special", "special_id = (SELECT special_id FROM audio WHERE audio_id = ?)",
				new String[] { audioId }, null, downloadedAlbum);
		return list.isEmpty() ? null : list.get(0);
	}

	public final boolean hasDownloaded(String audioId) {
		return DatabaseUtils.queryNumEntries(db(), "audio", "audio_id = ? AND is_finish = 1",
				new String[] { audioId }) > 0;
	}

	/**
	 * Chapter id → 0 while downloading, 1 when finished.
	 */
	public final HashMap<String, Integer> getDownloadStates() {
		HashMap<String, Integer> states = new HashMap<String, Integer>();
		// Asks for just two columns, so index 0 is audio_id and 1 is is_finish; a chapter with no
		// row has no key and get returns null.
		Cursor c = db().query("audio", new String[] { "audio_id", "is_finish" }, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				states.put(c.getString(0), c.getInt(1));
			}
		} finally {
			c.close();
		}
		return states;
	}

	public final void markDownloadFinished(String audioId) {
		ContentValues values = new ContentValues();
		values.put("is_finish", 1);
		// Updates every row with that audio_id; an unknown id changes nothing.
		db().update("audio", values, "audio_id = ?", new String[] { audioId });
	}

	public final void updateTotalSize(String audioId, long size) {
		ContentValues values = new ContentValues();
		values.put("file_size", size);
		db().update("audio", values, "audio_id = ?", new String[] { audioId });
	}

	public final void deleteDownload(String audioId) {
		// Leaves the album row in special, even when this was its last chapter; deleteAlbum or the
		// clear methods remove it.
		db().delete("audio", "audio_id = ?", new String[] { audioId });
	}

	public final void deleteDownloads(List<AudioInfo> chapters) {
		// One delete per chapter, with no transaction around them.
		for (AudioInfo audio : chapters) {
			deleteDownload(audio.audioId);
		}
	}

	/**
	 * The album row stays while chapters of it are still downloading.
	 */
	public final void deleteAlbum(String mediaId) {
		// Matches only when no audio row of the album is left, finished or not, so delete its
		// chapters first; otherwise nothing is deleted.
		db().delete("special", "special_id = ? AND special_id NOT IN (SELECT special_id FROM audio)",
				new String[] { mediaId });
	}

	public final void clearDownloads() {
		// Chapters are deleted before albums are pruned; in the other order an album whose
		// chapters were just removed would still have them during the prune and be kept.
		db().delete("audio", "is_finish = 1", null);
		db().delete("special", "special_id NOT IN (SELECT special_id FROM audio)", null);
	}

	public final void clearDownloading() {
		// Finished chapters stay, and so do their albums.
		db().delete("audio", "is_finish = 0", null);
		db().delete("special", "special_id NOT IN (SELECT special_id FROM audio)", null);
	}

	/* ---------------- 收听记录 ---------------- */

	private static ContentValues chapterValues(AlbumInfo info, long time) {
		// Only the chapter columns and time: alone they update an existing record, merged with
		// albumValues they make a new one.
		ContentValues values = new ContentValues();
		values.put("audio_id", info.chapterId);
		values.put("audio_name", info.subtitle);
		values.put("audio_url", join(info.tags));
		values.put("audio_index", info.chapterIndex);
		values.put("last_time", time);
		return values;
	}

	/**
	 * Saves the record of an album with its current chapter. Returns true when the album had no
	 * record yet; otherwise only the chapter and time are updated.
	 */
	public final boolean saveRecord(AlbumInfo info, long time) {
		SQLiteDatabase db = db();
		// Tries an update first; one or more matched rows means the album already had a record, so
		// nothing is inserted and false is returned.
		if (db.update("special_history", chapterValues(info, time), "special_id = ?",
				new String[] { info.mediaId }) > 0) {
			return false;
		}
		ContentValues values = albumValues(info);
		// The two sets of keys do not overlap, so no album column is overwritten.
		values.putAll(chapterValues(info, time));
		db.insert("special_history", null, values);
		// lastTime on the passed object is set only on this insert path.
		info.lastTime = time;
		return true;
	}

	public final void saveRecord(AlbumInfo info) {
		saveRecord(info, System.currentTimeMillis());
	}

	private static final Row<AlbumInfo> RECORD = new Row<AlbumInfo>() {
		@Override
		public AlbumInfo read(Cursor c) {
			AlbumInfo info = new AlbumInfo();
			readAlbum(c, info);
			info.chapterId = text(c, "audio_id");
			info.subtitle = text(c, "audio_name");
			info.tags = split(text(c, "audio_url"));
			info.chapterIndex = number(c, "audio_index");
			info.lastTime = longNumber(c, "last_time");
			return info;
		}
	};

	private List<AlbumInfo> queryRecords(String selection, String[] args) {
		// _id DESC orders records saved in the same millisecond.
		return query("special_history", selection, args, "last_time DESC, _id DESC", RECORD);
	}

	/**
	 * 收听记录, newest first.
	 */
	public final List<AlbumInfo> getRecords() {
		return queryRecords(null, null);
	}

	/**
	 * The record of an album, or null; isFavor is the album's current favourite state.
	 */
	public final AlbumInfo getRecord(String mediaId, int isFavor) {
		List<AlbumInfo> list = queryRecords("special_id = ?", new String[] { mediaId });
		if (list.isEmpty()) {
			return null;
		}
		AlbumInfo info = list.get(0);
		// The stored is_favor is replaced by the caller's value.
		info.isFavor = isFavor;
		return info;
	}

	public final void deleteRecord(String mediaId) {
		db().delete("special_history", "special_id = ?", new String[] { mediaId });
	}

	/**
	 * 更新收藏状态 of the album's download and listening record.
	 */
	public final void updateStoreState(String mediaId, int isFavor) {
		ContentValues values = new ContentValues();
		values.put("is_favor", isFavor);
		// Two separate updates with no transaction; an album in neither table changes nothing.
		db().update("special", values, "special_id = ?", new String[] { mediaId });
		db().update("special_history", values, "special_id = ?", new String[] { mediaId });
	}

	/* ---------------- 搜索记录 ---------------- */

	/**
	 * 搜索记录, newest first.
	 */
	public final List<String> getHistory() {
		return query("search_history", null, null, "time DESC, _id DESC", new Row<String>() {
			@Override
			public String read(Cursor c) {
				return text(c, "word");
			}
		});
	}

	/**
	 * Returns 1 for a new word, 0 for a saved one (which becomes the newest).
	 */
	public final int saveWord(String word) {
		// Deleting first keeps each word once and gives it the newest time: saving "x" twice
		// returns 1, then 0, since the second call deletes one row; the match is on the exact
		// text.
		int saved = db().delete("search_history", "word = ?", new String[] { word });
		ContentValues values = new ContentValues();
		values.put("word", word);
		values.put("time", System.currentTimeMillis());
		db().insert("search_history", null, values);
		return saved > 0 ? 0 : 1;
	}

	public final void clear() {
		// Clears only the search words; other tables are untouched.
		db().delete("search_history", null, null);
	}

	/* ---------------- 用户 ---------------- */

	public final void saveLoginInfo(LoginInfo info) {
		ContentValues values = new ContentValues();
		values.put("user_id", info.openId);
		values.put("username", info.nickname);
		values.put("token", info.token);
		values.put("head_img", info.avatar);
		values.put("sex", info.sex);
		// Stores the enum's ordinal, read back through LoginType.fromCode, so stored numbers
		// depend on the declaration order of LoginType; a null type is stored as 0.
		values.put("login_type", info.loginType == null ? 0 : info.loginType.ordinal());
		values.put("last_time", System.currentTimeMillis());
		// CONFLICT_REPLACE swaps out a conflicting row instead of failing, and last_time moves the
		// login to the top of queryUsers.
		db().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private static final Row<LoginInfo> USER = new Row<LoginInfo>() {
		@Override
		public LoginInfo read(Cursor c) {
			LoginInfo info = new LoginInfo();
			info.openId = text(c, "user_id");
			info.nickname = text(c, "username");
			info.token = text(c, "token");
			info.avatar = text(c, "head_img");
			info.sex = number(c, "sex");
			info.loginType = LoginType.fromCode(number(c, "login_type"));
			return info;
		}
	};

	private List<LoginInfo> queryUsers(String selection, String[] args) {
		return query("user", selection, args, "last_time DESC, _id DESC", USER);
	}

	/**
	 * The saved login of that id (and type, when given), or null.
	 */
	public final LoginInfo getLoginInfo(String id, LoginType type) {
		// Without a type only the id is matched; results are newest first, so list.get(0) is the
		// latest saved login of that id.
		List<LoginInfo> list = type == null ? queryUsers("user_id = ?", new String[] { id })
				: queryUsers("user_id = ? AND login_type = ?", new String[] { id, String.valueOf(type.ordinal()) });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The account logins (LoginType.DD) saved on this device, newest first.
	 */
	public final List<LoginInfo> getHistoryList() {
		return queryUsers("login_type = ?", new String[] { String.valueOf(LoginType.DD.ordinal()) });
	}

	public final void deleteHistory(LoginInfo info) {
		// Deletes every row with that openId, whatever its login type.
		db().delete("user", "user_id = ?", new String[] { info.openId });
	}

	/**
	 * The logged-in user's id, "" when nobody is logged in.
	 */
	public final String getUserId() {
		// Read from AppSettings, not from the user table.
		return new AppSettings(context).getLoginId();
	}

	/* ---------------- 消息 ---------------- */

	/**
	 * Saves a received push message as unread; key is its url, saleId or column.
	 */
	public final void saveMessage(String title, String content, String key, int type, String msgId) {
		ContentValues values = new ContentValues();
		// A null key is stored as "", so MsgItem.url is never null for messages saved here.
		values.put("code", key == null ? "" : key);
		values.put("title", title);
		values.put("content", content);
		values.put("msg_id", msgId);
		values.put("type", type);
		values.put("read", 0);
		values.put("time", System.currentTimeMillis());
		db().insert("msg", null, values);
	}

	/**
	 * 消息列表, newest first.
	 */
	public final List<MsgItem> getMsgList() {
		return query("msg", null, null, "time DESC, _id DESC", new Row<MsgItem>() {
			@Override
			public MsgItem read(Cursor c) {
				MsgItem item = new MsgItem();
				item.msgId = text(c, "msg_id");
				item.title = text(c, "title");
				item.content = text(c, "content");
				// The code column becomes url and the read column becomes status.
				item.url = text(c, "code");
				item.type = number(c, "type");
				item.status = number(c, "read");
				item.time = longNumber(c, "time");
				return item;
			}
		});
	}

	/**
	 * 未读消息数.
	 */
	public final int getMsgCount() {
		// queryNumEntries returns a long, cut to int here.
		return (int) DatabaseUtils.queryNumEntries(db(), "msg", "read = 0", null);
	}

	public final void markRead(String msgId) {
		ContentValues values = new ContentValues();
		values.put("read", 1);
		// Marks every row with that msg_id as read.
		db().update("msg", values, "msg_id = ?", new String[] { msgId });
	}
}
