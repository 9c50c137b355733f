package com.dangdang.zframework.network.download;

import java.io.File;

import com.dangdang.zframework.network.Request;

/**
 * 下载实体
 * */
public interface DownloadRequest extends Request {

	/** 存储类型 */
	StorageType getStorageType();

	/** 开始下载的偏移量 */
	long getStartOffset();

	/** 文件大小 */
	long getFileSize();

	/** 存储文件的路径 */
	File getFile();

	/** 获得下载的url */
	String getUrlWithParams();

	/** 是否支持断点续传 */
	boolean isResumable();
}
