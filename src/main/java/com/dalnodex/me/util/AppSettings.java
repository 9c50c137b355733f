/*
 * Holds the app's server addresses as static fields chosen by currentEnv, builds storage paths
 * under external storage, and keeps player, login and settings values in one private
 * SharedPreferences file. The static URLs are filled once, while the class initializes, by
 * initUrls. Each instance method that writes gets a fresh editor and commits at once. Each getter
 * supplies its own default when a key was never written. Album and play history are stored as JSON
 * text with fastjson and rebuilt on read.
 */
package com.dalnodex.me.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.model.LoginType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class AppSettings {
	private SharedPreferences prefs;
	public static String apiUrl = "http://content.example/mobile/api2.do?";
	public static String envTest = "test";
	public static String envStaging = "staging";
	public static String envOnline = "online";
	/**
	 * Selects which branch of initUrls runs; it is read only while the class initializes, so
	 * changing it later does not recompute any URL.
	 */
	public static String currentEnv = envOnline;
	public static boolean useMediaApi = false;
	/**
	 * Computed once from currentEnv when the class loads; later assignments to currentEnv do not
	 * update it.
	 */
	public static boolean isTestEnv = currentEnv.equals(envTest);

	/**
	 * These stay null until mediaApiUrl's initializer below calls initUrls, which assigns all six
	 * in every branch.
	 */
	public static String hotWordsUrl, rankListUrl, recommendUrl, classifyUrl, loadUrl, apiUrlAlt;
	public static String mediaApiUrl = useMediaApi ? (initUrls() + "/media/api.go?") : (initUrls() + "/media/api3.go?");

	/**
	 * Base URL of the third-party login (the account server, as apiUrlAlt); set it with apiUrlAlt.
	 */
	public static String thirdLoginUrl = apiUrlAlt;

	/**
	 * Assigns the page URLs and apiUrlAlt for currentEnv and returns that environment's server
	 * root; only the test branch also overrides apiUrl, so staging and online keep its declared
	 * value.
	 */
	private static String initUrls() {
		String server;
		if (currentEnv.equals(envTest)) {
			server = "http://10.255.223.149";
			hotWordsUrl = server + "/local/resource/h5html/listenbook/html/hotwords.html";
			rankListUrl = server + "/local/resource/h5html/listenbook/html/ranklist.html";
			recommendUrl = server + "/local/resource/h5html/listenbook/html/recommend.html";
			classifyUrl = server + "/local/resource/h5html/listenbook/html/classific.html";
			loadUrl = server + "/local/resource/h5html/listenbook/html/load.html";
			apiUrlAlt = "http://10.255.223.131/mobile/api2.do?";
			apiUrl = "http://10.255.223.131/mobile/api2.do?";
		} else if (currentEnv.equals(envStaging)) {
			server = "http://10.255.223.149:8282";
			hotWordsUrl = "http://10.255.223.149/local/resource/h5html/listenbook/html/hotwords.html";
			rankListUrl = "http://10.255.223.149/local/resource/h5html/listenbook/html/ranklist.html";
			recommendUrl = "http://10.255.223.149/local/resource/h5html/listenbook/html/recommend.html";
			classifyUrl = "http://10.255.223.149/local/resource/h5html/listenbook/html/classific.html";
			loadUrl = "http://10.255.223.149/local/resource/h5html/listenbook/html/load.html";
			apiUrlAlt = "http://172.16.248.28/mobile/api2.do?";
		} else {
			server = "http://content.example";
			hotWordsUrl = "http://content.example/media/h5html/listenbook/html/hotwords.html";
			rankListUrl = "http://content.example/media/h5html/listenbook/html/ranklist.html";
			recommendUrl = "http://content.example/media/h5html/listenbook/html/recommend.html";
			classifyUrl = "http://content.example/media/h5html/listenbook/html/classific.html";
			loadUrl = "http://content.example/media/h5html/listenbook/html/load.html";
			apiUrlAlt = "http://content.example/mobile/api2.do?";
		}
		return server;
	}

	/**
	 * Uses the application context, so this object does not hold on to the caller's context, and
	 * names the file after the package in private mode.
	 */
	public AppSettings(Context context) {
		this.prefs = context.getApplicationContext()
				.getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * Each call returns a new editor; callers batch their puts on it and then commit, which writes
	 * synchronously.
	 */
	private Editor getEditor() {
		return prefs.edit();
	}

	/**
	 * desc: 获取音频文件的路径
	 */
	public static String getAudioFile(String audioId) {
		// Builds <external storage>/hearme/audio/, creates the directory if it is missing, then
		// appends the id and .mp3; for id 42 the result ends in /hearme/audio/42.mp3.
		StringBuilder builder = new StringBuilder();
		builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		builder.append("/hearme/audio/");
		String dir = builder.toString();
		File f = new File(dir);
		if (!f.exists() || !f.isDirectory()) {
			f.mkdirs();
		}
		return builder.append(audioId).append(".mp3").toString();
	}

	/**
	 * desc: 获取图片目录
	 */
	public static String getPicDir() {
		// Same layout as getAudioFile, but it returns the directory itself, with its trailing
		// slash, after creating it if absent.
		StringBuilder builder = new StringBuilder();
		builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		builder.append("/hearme/pic/");
		String dir = builder.toString();
		File f = new File(dir);
		if (!f.exists() || !f.isDirectory()) {
			f.mkdirs();
		}
		return dir;
	}

	/**
	 * desc: 获取安装包目录
	 */
	public static String getApkDir() {
		// Same pattern as getPicDir for the apk directory.
		StringBuilder builder = new StringBuilder();
		builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		builder.append("/hearme/apk/");
		String dir = builder.toString();
		File f = new File(dir);
		if (!f.exists() || !f.isDirectory()) {
			f.mkdirs();
		}
		return dir;
	}

	/**
	 * desc: 结束播放的时间
	 */
	private void saveEndTiming(long timing) {
		// Private, so setPlayTiming is the only writer of end_timing and every end time follows a
		// play_timing write.
		Editor editor = this.getEditor();
		editor.putLong("end_timing", timing);
		editor.commit();
	}

	/**
	 * Absolute end time in milliseconds as saved by setPlayTiming; 0 when never set.
	 */
	public final long getTimingEndTime() {
		return this.prefs.getLong("end_timing", 0);
	}

	/**
	 * desc: 播放计时
	 */
	public final long getPlayTiming() {
		return this.prefs.getLong("play_timing", 0);
	}

	/**
	 * desc: 保存音频剩余播放时间
	 */
	public final void setPlayTiming(long timing) {
		// play_timing keeps the remaining duration and end_timing the derived clock time; they are
		// committed in two separate writes.
		Editor editor = this.getEditor();
		editor.putLong("play_timing", timing);
		editor.commit();
		// 计算并保存结束时间
		if (timing == 0) {
			// Zero means no timer, so the end time is stored as zero too.
			saveEndTiming(0);
		} else if (timing == Long.MAX_VALUE) {
			// Long.MAX_VALUE is kept as is rather than added to the clock, which would overflow to
			// a negative value.
			saveEndTiming(Long.MAX_VALUE);
		} else {
			// Otherwise end = now + duration; a timing of 600000 ms set at clock time T stores T +
			// 600000.
			saveEndTiming(System.currentTimeMillis() + timing);
		}
	}

	/**
	 * desc: 保存最后一次的专辑
	 */
	public final void saveLastSpecial(AlbumInfo special) {
		// Stores the cover url and album id, then the chapters as a JSON array of objects with
		// name, id and url keys, where url is the list of that chapter's tags.
		Editor editor = this.getEditor();
		editor.putString("last_special", special.coverUrl);
		editor.putString("last_special_id", special.mediaId);
		if (special.chapters != null && !special.chapters.isEmpty()) {
			JSONArray audioListNode = JSONArray.parseArray("[]");
			for (AudioInfo audio : special.chapters) {
				JSONObject node = JSONObject.parseObject("{}");
				// "name" holds the title and "url" the play urls (tags). getLastSpecial reads them
				// back with the same keys, so the three must change together.
				node.put("name", audio.audioTitle);
				node.put("id", audio.audioId);
				JSONArray tags = JSONArray.parseArray("[]");
				// Each chapter's tags must be non-null, since they are iterated directly.
				for (String s : audio.tags) {
					tags.add(s);
				}
				node.put("url", tags);
				audioListNode.add(node);
			}
			editor.putString("last_special_list", audioListNode.toJSONString());
		}
		editor.commit();
	}

	/**
	 * Rewrites only the chapter list, and only when the item's mediaId equals the saved album id;
	 * otherwise nothing is written. The encoding matches saveLastSpecial, so getLastSpecial reads
	 * either one.
	 */
	public final void updateLastSpecialList(AlbumItem item) {
		if (this.prefs.getString("last_special_id", "").equals(item.mediaId)) {
			Editor editor = this.getEditor();
			JSONArray audioListNode = JSONArray.parseArray("[]");
			for (AudioInfo audio : item.chapters) {
				JSONObject node = JSONObject.parseObject("{}");
				node.put("name", audio.audioTitle);
				node.put("id", audio.audioId);
				JSONArray tags = JSONArray.parseArray("[]");
				for (String s : audio.tags) {
					tags.add(s);
				}
				node.put("url", tags);
				audioListNode.add(node);
			}
			editor.putString("last_special_list", audioListNode.toJSONString());
			editor.commit();
		}
	}

	/**
	 * desc: 保存登陆类型,用户标识,及token
	 */
	public final void saveLogin(String id, String token, LoginType type) {
		// The type is stored as its ordinal and must be non-null; getLoginType passes that number
		// to LoginType.fromCode.
		Editor editor = this.getEditor();
		editor.putString("login_id", id);
		editor.putString("login_token", token);
		editor.putInt("login_type", type.ordinal());
		editor.commit();
	}

	/**
	 * desc: 保存播放信息. 包括播放列表,音频列表
	 */
	public final void saveLastPlay(ArrayList<String> tags, String audioId) {
		// Stores one JSON array with the audio id first and the tags after it; for id a1 and tags
		// t1, t2 the text is ["a1","t1","t2"], and getLastPlay returns all three, so index 0 of
		// its result is the id.
		JSONArray node = JSONArray.parseArray("[]");
		node.add(audioId);
		node.addAll(tags);
		Editor editor = this.getEditor();
		editor.putString("last_play", node.toJSONString());
		editor.commit();
	}

	/**
	 * desc: 保存 仅在WIFI播放的标识
	 */
	public final void setOnlyWifi(boolean only) {
		// Like the other setters here, this commits the single flag at once.
		Editor editor = this.getEditor();
		editor.putBoolean("only_wifi", only);
		editor.commit();
	}

	/**
	 * desc: 保存是否自动下载的标识
	 */
	public final void setAutoDownload(boolean auto) {
		Editor editor = this.getEditor();
		editor.putBoolean("auto_download", auto);
		editor.commit();
	}

	/**
	 * desc: 获取用户id
	 */
	public final String getLoginId() {
		// Empty string, not null, when no login was saved; getLoginToken behaves the same.
		return this.prefs.getString("login_id", "");
	}

	/**
	 * desc: 获取登陆token
	 */
	public final String getLoginToken() {
		return this.prefs.getString("login_token", "");
	}

	/**
	 * desc: 获取登陆类型
	 */
	public final LoginType getLoginType() {
		// -1 marks a type never saved and yields null; any other value is an ordinal written by
		// saveLogin.
		int code = this.prefs.getInt("login_type", -1);
		if (code == -1) {
			return null;
		}
		return LoginType.fromCode(code);
	}

	/**
	 * desc: 设置推送标识
	 */
	public final void setPushMsg(boolean push) {
		Editor editor = this.getEditor();
		editor.putBoolean("push_msg", push);
		editor.commit();
	}

	/**
	 * desc: 设置是否自动播放
	 */
	public final void setAutoPlay(boolean auto) {
		Editor editor = this.getEditor();
		editor.putBoolean("auto_play", auto);
		editor.commit();
	}

	/**
	 * desc: 是否显示悬浮框
	 */
	public final void setShowFloat(boolean show) {
		Editor editor = this.getEditor();
		editor.putBoolean("show_float", show);
		editor.commit();
	}

	/**
	 * desc: 获取是否仅在WIFI播放的标识
	 */
	public final boolean isOnlyWifi() {
		// Defaults: only_wifi, push_msg and show_float read true when never set; auto_download and
		// auto_play read false.
		return this.prefs.getBoolean("only_wifi", true);
	}

	/**
	 * desc: 获取是否自动下载标识
	 */
	public final boolean isAutoDownload() {
		return this.prefs.getBoolean("auto_download", false);
	}

	/**
	 * desc: 获取是否推送的标识
	 */
	public final boolean isPushMsg() {
		return this.prefs.getBoolean("push_msg", true);
	}

	/**
	 * desc: 获取是否自动播放
	 */
	public final boolean isAutoPlay() {
		return this.prefs.getBoolean("auto_play", false);
	}

	/**
	 * desc: 获取是否显示悬浮框
	 */
	public final boolean isShowFloat() {
		return this.prefs.getBoolean("show_float", true);
	}

	/**
	 * desc: 获取上次播放的专辑id
	 */
	public final String getLastPlayId() {
		// Returns the album id that saveLastSpecial wrote under last_special_id; empty when none
		// was saved.
		return this.prefs.getString("last_special_id", "");
	}

	/**
	 * desc: 获取上次播放的专辑
	 */
	public final AlbumInfo getLastSpecial() {
		// The cover is not restored here. Read it with getLastSpecialCover.
		AlbumInfo special = new AlbumInfo();
		// Rebuilds an AlbumInfo with only mediaId and chapters set; with nothing saved it has an
		// empty id and an empty chapter list, because the list default is the text [].
		special.mediaId = this.prefs.getString("last_special_id", "");
		JSONArray audioListNode = JSONArray.parseArray(this.prefs.getString("last_special_list", "[]"));
		List<AudioInfo> audioList = new LinkedList<AudioInfo>();
		for (int i = 0; i < audioListNode.size(); i++) {
			JSONObject node = audioListNode.getJSONObject(i);
			AudioInfo audio = new AudioInfo();
			audio.audioTitle = node.getString("name");
			audio.audioId = node.getString("id");
			// Every stored node has a url array, since saveLastSpecial and updateLastSpecialList
			// write one for each chapter.
			JSONArray tags = node.getJSONArray("url");
			ArrayList<String> tag = new ArrayList<String>();
			for (int j = 0; j < tags.size(); j++) {
				tag.add(tags.getString(j));
			}
			audio.tags = tag;
			audioList.add(audio);
		}
		special.chapters = audioList;
		return special;
	}

	/**
	 * desc: 获取上次播放的专辑封面
	 */
	public final String getLastSpecialCover() {
		return this.prefs.getString("last_special", "");
	}

	/**
	 * desc: 获取上次的播放
	 */
	public final ArrayList<String> getLastPlay() {
		// With nothing saved the default text is parsed; the null check keeps the result an empty
		// list if that gives no array.
		JSONArray node = JSONArray.parseArray(this.prefs.getString("last_play", ""));
		ArrayList<String> tags = new ArrayList<String>();
		if (node != null) {
			for (int i = 0; i < node.size(); i++) {
				tags.add(node.getString(i));
			}
		}
		return tags;
	}
}
