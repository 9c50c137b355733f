package com.dalnodex.me.util;

/**
 * <下载监听器>
 */
public interface DownloadObserver
{
	/**
	 * <文件的大小>
	 */
	void onFileTotalSize(DownloadTask task);

	/**
	 * <暂停下载>
	 */
	void onPaused(DownloadTask task);
	
	/**
	 * <正在下载>
	 */
	void onDownloading(DownloadTask task);

	/**
	 * <下载失败>
	 */
	void onFailed(DownloadTask task);
}
