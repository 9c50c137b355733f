/*
 * Download request for an upgrade package, set up from an UpgradeInfo by `initFromUpgrade` before
 * it is queued. The download engine reads the URL, target file, expected size and start offset
 * from it. The start offset is the length of any file already there when the task was set up.
 * UpgradeManager reads and sets the state to decide whether a task can be queued again.
 */
package com.dalnodex.me.util;

import com.dangdang.zframework.network.download.TaskState;
import com.dangdang.zframework.network.download.GetDownloadRequest;

import java.io.File;

/**
 * <版本更新下载任务>
 */
public final class UpgradeDownloadTask extends GetDownloadRequest
{
	private String url;
	private TaskState state;
	private File file;
	private long totalSize;
	private long offset;
	private long downloadedSize;

	@Override
	public String getUrl()
	{
		return this.url;
	}

	@Override
	public boolean isResumable()
	{
		return false;
	}

	@Override
	public long getStartOffset()
	{
		// The file length measured in `initFromUpgrade`, or 0 when there is no file or it is
		// larger than expected.
		return this.downloadedSize;
	}

	@Override
	public long getFileSize()
	{
		return this.totalSize;
	}

	@Override
	public File getFile()
	{
		return this.file;
	}

	public void setOffset(long offset)
	{
		this.offset = offset;
	}

	public TaskState getState()
	{
		return state;
	}

	public void setState(TaskState state)
	{
		this.state = state;
	}

	/**
	 * Precondition: `info` and `file` are non-null, since both are dereferenced.
	 */
	public void initFromUpgrade(UpgradeInfo info, File file)
	{
		this.url = info.downloadUrl;
		this.file = file;
		this.totalSize = info.fileSize;

		// A directory or missing file counts as nothing downloaded.
		if (this.file.exists() && this.file.isFile())
			this.downloadedSize = this.file.length();
		else
			this.downloadedSize = 0L;

		// A file longer than the expected size starts over: a 3000-byte file with `fileSize` 2000
		// gives offset 0.
		if (this.downloadedSize > info.fileSize)
			this.downloadedSize = 0L;
	}
}
