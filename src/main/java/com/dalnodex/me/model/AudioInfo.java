package com.dalnodex.me.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 音频信息
 *
 */
public final class AudioInfo implements Serializable {
	/**
	 * 音频id
	 */
	public String audioId;
	
	/**
	 * 专辑id
	 */
	public String albumId;
	
	/**
	 * 标题
	 */
	public String audioTitle;
	
	/**
	 * 播放进度
	 */
	public long listenProgress;
	
	/**
	 * 文件长度
	 */
	public long fileSize;
	
	/**
	 * 用户id
	 */
	public String userId;
	
	/**
	 * 1: 已下载完
	 */
	public int isFinish;
	
	/**
	 * 播放地址
	 */
	public ArrayList<String> tags;
	
	/**
	 * 专辑名
	 */
	public String albumTitle;
	
	/**
	 * 是否选中下载
	 */
	public boolean selected = false;
	
	/**
	 * 在专辑中的序号
	 */
	public int order;
	
	/**
	 * 下载状态
	 */
	public DownloadState state = DownloadState.DEFAULT;

	/**
	 * 时长
	 */
	public String duration;
}
