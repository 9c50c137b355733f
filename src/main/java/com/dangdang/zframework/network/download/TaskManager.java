package com.dangdang.zframework.network.download;

import java.util.Vector;

/**
 * 下载管理接口
 * */
public interface TaskManager {

	/** 取消所有下载请求 */
	void cancelAll();

	/** 添加下载任务 */
	void add(DownloadRequest request);

	/** 注册监听器 */
	void register(Class<?> cls, DownloadListener l);

	/** 暂停一个请求的下载 */
	DownloadRequest pause(DownloadRequest r);

	/** 暂停任务 */
	void pauseAll();

	/** 任务队列 */
	Vector<Runnable> getQueue();

}
