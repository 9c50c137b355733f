/*
 * Callback set receiving a DownloadEvent at each stage of a download: progress, pause, completion,
 * discovered file size and failure.
 */
package com.dangdang.zframework.network.download;

public interface DownloadListener {

	/**
	 * 下载事件
	 * 
	 * */
	void onProgress(DownloadEvent event);

	/**
	 * 暂停事件
	 * 
	 * */
	void onPause(DownloadEvent event);

	/**
	 * 完成事件
	 * 
	 * */
	void onFinish(DownloadEvent event);

	/**
	 * 文件大小事件
	 * 
	 * */
	void onFileSize(DownloadEvent event);

	/**
	 * 失败事件
	 * 
	 * */
	void onFailed(DownloadEvent event);
}
