package com.dalnodex.me.model;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑信息: written by ThemeManager.parseAlbum and the database, read by every album screen.
 */
public class AlbumItem implements Serializable {
	/**
	 * 专辑id
	 */
	public String mediaId;

	/**
	 * 销售id
	 */
	public String saleId;

	/**
	 * 专辑名称
	 */
	public String name;

	/**
	 * 作者
	 */
	public String author;

	/**
	 * 主播
	 */
	public String artist;

	/**
	 * 封面url
	 */
	public String coverUrl;

	/**
	 * 简介
	 */
	public String description;

	/**
	 * 章节数
	 */
	public int chapterCount;

	/**
	 * 1: 已完结
	 */
	public int isFull;

	/**
	 * 1: 已收藏
	 */
	public int isFavor;

	/**
	 * 收藏人数
	 */
	public int storeCount;

	/**
	 * 价格
	 */
	public String price;

	/**
	 * 日期, 时间
	 */
	public String date, time;

	/**
	 * 章节列表
	 */
	public List<AudioInfo> chapters;
}
