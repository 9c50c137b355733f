/*
 * Mutable record of a status code (0 by default), an HTTP response code and an error message,
 * printed in brackets by toString.
 */
package com.dangdang.zframework.network.download;

/** 错误码封装实体 */
public final class DownloadStatus {
	/** 状态 */
	public int statusCode = 0;
	/** HTTP状态 */
	public int responseCode;
	/** 错误信息 */
	public String errMsg;

	public DownloadStatus() {
	}

	/**
	 * Sets statusCode to 11 whatever byte is given.
	 */
	public DownloadStatus(byte i) {
		statusCode = 11;
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[statusCode=").append(statusCode).append(", responseCode=")
				.append(responseCode).append(", errMsg=").append(errMsg)
				.append("]");
		return sb.toString();
	}
}
