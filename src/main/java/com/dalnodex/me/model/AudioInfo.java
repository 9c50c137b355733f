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
	 * 文件名
	 */
	public String audioName;
	
	/**
	 * url地址
	 */
	public String audioUrl;
	
	/**
	 * 文件长度
	 */
	public long fileSize;
	
	/**
	 * 播放进度
	 */
	public long listenProgress;
	
	/**
	 * 最近听书时间
	 */
	public long lastTime;
	
	/**
	 * 用户id
	 */
	public String userId;
	
	/**
	 * 音频集合列表中的位置
	 */
	public int audioIndex;
	
	/**
	 * 音频标签
	 */
	public ArrayList<String> tags;
	
	/**
	 * 封面
	 */
	public String audioCover;
	
	/**
	 * 是否下载完毕
	 */
	public boolean finished = false;
	
	/**
	 * 下载进度
	 */
	public int downloadProgress;
	
	/**
	 * 下载状态
	 */
	public DownloadState state = DownloadState.DEFAULT;
}
