package com.dalnodex.me.model;

import java.util.ArrayList;

/**
 * Album info: an album with the chapter being listened to (a listening record)
 * 
 *
 */
public final class AlbumInfo extends AlbumItem {
	/**
	 * 当前章节id
	 */
	public String chapterId;
	
	/**
	 * 当前章节名称
	 */
	public String subtitle;
	
	/**
	 * 当前章节的播放地址
	 */
	public ArrayList<String> tags;
	
	/**
	 * 当前章节序号
	 */
	public int chapterIndex;

	/**
	 * 最近收听时间
	 */
	public long lastTime;

	/**
	 * 当前章节时长
	 */
	public String duration;
}
