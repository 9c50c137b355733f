/*
 * Mutable holder passed to DownloadListener callbacks, bundling file, state, request, URL,
 * progress and a free tag; toString prints only the URL followed by the progress.
 */
package com.dangdang.zframework.network.download;

import java.io.File;

/** 下载事件的封装实体 */
public final class DownloadEvent {
	/** 下载的文件 */
	public File file;
	/** 下载任务的状态 */
	public TaskState state;
	/** 下载请求 */
	public DownloadRequest request;
	/** 下载路径 */
	public String url;
	/** 下载的进度 */
	public DownloadProgress progress;
	/** 额外的参数 */
	public Object tag;

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[url=").append(url).append("],").append(progress);
		return sb.toString();
	}
}
