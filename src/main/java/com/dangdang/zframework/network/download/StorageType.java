package com.dangdang.zframework.network.download;

/** How a download is stored: resumed in its file, or always written from the start. */
public enum StorageType {
	FILE, FILE_FROM_START
}
