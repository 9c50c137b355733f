/*
 * Wraps a RandomAccessFile for the download target: the constructor creates missing parent
 * directories and the file, then opens it, and seek and write place received bytes in it. Failures
 * while opening, seeking or writing are printed and passed to the ErrorListener, while failures in
 * reset and close are only logged or printed.
 */
package com.dangdang.zframework.network.download;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import com.dangdang.zframework.log.Logger;

/**
 * 封装的文件操作
 * */
public final class DownloadFile {
	private RandomAccessFile raf;
	private File file;
	private ErrorListener errorListener;

	/**
	 * 构造函数
	 * @param dest 文件路径
	 * @param errorListener 错误监听器
	 * */
	public DownloadFile(File dest, ErrorListener errorListener) {
		try {
			this.errorListener = errorListener;
			openFile(dest);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError();
		}
	}

	private void openFile(File f) throws IOException {
		File destFileDir = f.getParentFile();
		if (!destFileDir.exists()) {
			destFileDir.mkdirs();
		}
		if (!f.exists()) {
			f.createNewFile();
		}
		String dest = f.getAbsolutePath();
		DownloadTask.logger.print(true, "[FileOperator().dest=" + dest + "]");
		this.file = f;
		// Mode "rwd" writes each content update synchronously to the storage device.
		raf = new RandomAccessFile(file, "rwd");
	}

	private void notifyError() {
		if (errorListener != null) {
			errorListener.onError();
		}
	}

	/** delete the file contents */
	public final void reset() {
		try {
			// An already empty file stays open untouched; otherwise the handle is closed and the
			// file is deleted and recreated empty at the same path.
			if (file.length() != 0) {
				close();
				file.delete();
				openFile(file);
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
	}

	/** 从多少个字节开始读写数据 */
	public final void seek(long offset) {
		try {
			raf.seek(offset);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError();
		}
	}

	/** 写字节 */
	public final void write(byte[] buffer, int count) {
		try {
			raf.write(buffer, 0, count);
		} catch (Exception e) {
			e.printStackTrace();
			notifyError();
		}
	}

	/** 关闭raf */
	public final void close() {
		try {
			if (raf != null) {
				raf.close();
				raf = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
