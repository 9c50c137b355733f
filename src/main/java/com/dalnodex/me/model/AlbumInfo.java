package com.dalnodex.me.model;

import java.util.ArrayList;

/**
 * Album info
 * 
 *
 */
public final class AlbumInfo extends AlbumItem {
	/**
	 * 名称
	 */
	public String title;
	
	/**
	 * 子名称
	 */
	public String subtitle;
	
	/**
	 * 封面
	 */
	public String cover;
	
	/**
	 * 标签
	 */
	public ArrayList<String> tags;
	
	/**
	 * 计数
	 */
	public int count;
}
