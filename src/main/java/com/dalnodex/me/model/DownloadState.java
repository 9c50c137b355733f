/*
 * Download states for an audio item; AudioInfo starts at DEFAULT.
 */
package com.dalnodex.me.model;

/**
 * 下载状态
 *
 */
public enum DownloadState {
	DEFAULT, STOP, DOWNLOADING, DOWNLOADED
}
