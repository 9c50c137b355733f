package com.dalnodex.me.util;

import com.dangdang.zframework.network.download.GetDownloadRequest;
import com.dangdang.zframework.network.download.StorageType;
import com.dangdang.zframework.network.download.TaskState;
import com.dalnodex.me.model.AudioInfo;

import java.io.File;

/**
 * 音频下载对象
 */
public final class DownloadTask extends GetDownloadRequest {
	/**
	 * 音频对象
	 */
	private AudioInfo chapter;
	/**
	 * 状态是否改变
	 */
	private boolean stateChanged = false;
	/**
	 * 下载的url地址
	 */
	private String url;
	/**
	 * 下载文件对象
	 */
	private File file;
	/**
	 * 下载完成的字节数
	 */
	private long downloadedSize;
	/**
	 * 文件总大小
	 */
	private long totalSize;
	/**
	 * 下载状态
	 */
	private TaskState state;

	/**
	 * Stores the total size in chapter.fileSize and flags a change only when the value differs.
	 */
	public final void setChapterSize(long totalSize) {
		if (this.chapter.fileSize != totalSize) {
			stateChanged = true;
		}
		this.chapter.fileSize = totalSize;
	}

	@Override
	public final String getUrl() {
		return this.url;
	}

	/**
	 * stateChanged reflects only the most recent call. FINISH marks the chapter by setting
	 * isFinish to 1.
	 */
	public final void setState(TaskState state) {
		if (this.state != state) {
			stateChanged = true;
		} else {
			stateChanged = false;
		}
		this.state = state;
		if (TaskState.FINISH == state) {
			chapter.isFinish = 1;
		}
	}

	public final String getChapterId() {
		return this.chapter.audioId;
	}

	public DownloadTask() {
	}

	/**
	 * 设置需要下载的音频对象, 生成对应音频的下载的url和下载存储文件
	 */
	public final void setChapter(AudioInfo chapter) {
		//通过音频ID设置下载的URL
		url = new StringBuilder(AppSettings.mediaApiUrl).append("action=downloadchapter&chapterid=")
				.append(chapter.audioId).toString();
		if (chapter.tags != null && !chapter.tags.isEmpty()) {
			// The first tag replaces the computed API URL, which a chapter without tags keeps; the
			// URL is also the key in DownloadManager.tasks.
			url = chapter.tags.get(0);
		}
		//下载到本地的文件
		file = new File(AppSettings.getAudioFile(chapter.audioId));
		// The chapter must be set before refreshDownloadedSize, which compares against
		// chapter.fileSize.
		this.chapter = chapter;
		//刷新已下载的文件大小
		refreshDownloadedSize();
	}

	public final void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public final TaskState getState() {
		return this.state;
	}

	@Override
	public final StorageType getStorageType() {
		return StorageType.FILE;
	}

	@Override
	public final long getStartOffset() {
		// Recomputed from the file on each call, so the offset follows what is on disk.
		this.refreshDownloadedSize();
		return downloadedSize;
	}

	@Override
	public final long getFileSize() {
		return this.chapter.fileSize;
	}

	@Override
	public final File getFile() {
		return file;
	}

	@Override
	public final boolean isResumable() {
		return false;
	}

	/**
	 * A partial file larger than the expected size counts as invalid, and the offset resets to 0.
	 */
	private void refreshDownloadedSize() {
		if (file != null && file.exists() && file.isFile()) {
			downloadedSize = file.length();
		} else {
			downloadedSize = 0;
		}
		if (chapter != null && downloadedSize > chapter.fileSize) {
			downloadedSize = 0;
		}
	}

	public final long getTotalSize() {
		return this.chapter.fileSize;
	}

	public final long getDownloadedSize() {
		return this.downloadedSize;
	}

	public final AudioInfo getAudio() {
		return this.chapter;
	}
}
