/*
 * Mutable pair of downloaded and total byte counts; DownloadTask reuses one instance and refills
 * it before each listener call.
 */
package com.dangdang.zframework.network.download;

/** 下载进度实体 */
public final class DownloadProgress {
	/** 已下载长度 */
	public long downloaded;
	/** 文件总长度 */
	public long total;

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[progress=").append(downloaded).append(", total=")
				.append(total);
		return sb.toString();
	}
}
