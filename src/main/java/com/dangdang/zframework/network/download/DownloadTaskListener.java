package com.dangdang.zframework.network.download;

/**
 * What a running {@link DownloadTask} reports. status is the HTTP status; code tells the kind of
 * error (12 transfer, 21 file).
 */
public interface DownloadTaskListener {

	void onFileSize(DownloadProgress progress, int status, DownloadRequest request);

	void onProgress(DownloadProgress progress, int status, DownloadRequest request);

	void onFinish(DownloadProgress progress, int status, DownloadRequest request);

	void onPause(DownloadProgress progress, DownloadRequest request);

	void onError(int status, int code, DownloadRequest request);
}
