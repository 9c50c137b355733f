package com.dangdang.zframework.network.download;

/**
 * Receives the lifecycle events of a download. Each event carries the request, the file and the
 * progress.
 */
public interface DownloadListener {

	/**
	 * 下载事件
	 * 
	 * */
	void onProgress(DownloadEvent event);

	/**
	 * 完成事件
	 * 
	 * */
	void onComplete(DownloadEvent event);

	/**
	 * 开始事件
	 * 
	 * */
	void onStart(DownloadEvent event);

	/**
	 * 失败事件
	 * 
	 * */
	void onError(DownloadEvent event);

	/**
	 * 取消事件
	 * 
	 * */
	void onCancel(DownloadEvent event);
}
