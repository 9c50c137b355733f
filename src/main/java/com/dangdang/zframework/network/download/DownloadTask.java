/*
 * Downloads a GET request into the request's file, resuming with a Range header from a saved
 * offset and reporting size, progress, pause, finish and errors to its listener. run makes up to
 * three attempts; each seeks the DownloadFile to offset and copies the body in 16 KiB chunks.
 * pause may come from another thread and sets an atomic flag checked per chunk.
 */
package com.dangdang.zframework.network.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.HttpMethod;
import com.dangdang.zframework.util.NetworkUtil;
import com.dangdang.zframework.util.PublicParams;

/**
 * 下载任务
 * 
 * */
public class DownloadTask implements DownloadRunnable {
	final static Logger logger = Logger.getLogger(DownloadTask.class);
	public static int timeout = 6 * 1000;
	/** 回调监听 */
	DownloadTaskListener listener;
	/** 请求实体 */
	DownloadRequest request;
	/** 网络operation */
	private DefaultHttpClient httpClient;
	/** 文件operation */
	private DownloadFile downloadFile;
	/** 是否暂停 */
	private AtomicBoolean isPause = new AtomicBoolean(false);
	/** 是否已完成 */
	private AtomicBoolean isFinish = new AtomicBoolean(false);
	/** 是否已开始 */
	private AtomicBoolean isStart = new AtomicBoolean(false);
	/** the downloading offset */
	private long offset;
	/** the total size checked from server when first downloading */
	private long total;
	/** 下载进度*/
	private DownloadProgress progress;
	/** url */
	private URL url;
	/** 网络请求状态 */
	int statusCode;

	/**
	 * new download task with request and listener
	 * 
	 * @param request
	 *            download request
	 * @param listener
	 *            the download listener
	 * */
	public DownloadTask(DownloadRequest request, DownloadTaskListener listener) {
		// offset and total start from the request's saved values, so a task built with a partial
		// offset resumes instead of restarting.
		offset = request.getStartOffset();
		total = request.getFileSize();
		this.request = request;
		this.listener = listener;

		try {
			url = new URL(request.getUrl());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		httpClient = new DefaultHttpClient();
		progress = new DownloadProgress();
		// The file is opened here, so a failure to create or open it reaches the listener as
		// onError code 21 before run starts.
		downloadFile = new DownloadFile(this.request.getFile(), new TaskErrorListener(this));
	}

	/**
	 * Counts one failed attempt; if progress is invalid or storage is FILE_FROM_START, and the
	 * network is connected, it also zeroes offset and empties the file. Example: a timeout on
	 * attempt 1 with FILE storage keeps offset 4096 and returns 2.
	 */
	private int nextAttempt(int attemptNum, boolean progressInvalid) {
		attemptNum++;
		if ((progressInvalid || request.getStorageType() == StorageType.FILE_FROM_START)
				&& NetworkUtil.isConnected()) {
			offset = 0;
			downloadFile.reset();
		}
		return attemptNum;
	}

	private static void log(String msg) {
		logger.print(false, msg);
	}

	final void closeConnection() {
		try {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 暂停当前下载任务 */
	public final boolean pause() {
		log(" =========pauseTask.url[" + request.getUrl() + "]");
		// Returns false once finished. Until a response arrives (isStart false) the read loop
		// cannot report the pause, so onPause is sent here with the current offset.
		if (!isFinish.get()) {
			isPause.set(true);
			if (!isStart.get()) {
				progress.downloaded = offset;
				progress.total = total;
				listener.onPause(progress, request);
				closeConnection();
			}
			return true;
		} else {
			return false;
		}
	}

	/** 获得当前的请求参数 */
	public final DownloadRequest getRequest() {
		return request;
	}

	@Override
	public void run() {
		// POST requests end at once with no listener call.
		if (request.getMethod() == HttpMethod.POST) {
			// 不支持POST形式
			return;
		}
		// 失败重试次数
		int retryTime = 0;
		while (true) {
			// After three failed attempts the error goes out with code 12 and the last statusCode,
			// unless paused, and the loop ends.
			if (retryTime >= 3) {
				try {
					if (!isPause.get()) {
						listener.onError(statusCode, 12, request);
					}
				} catch (Exception e) {
					Logger.error(e.toString());
				}
				break;
			}
			try {
				String publicParams = "";
				// Public parameters are appended only for requests reporting isResumable.
				if (request.isResumable()) {
					publicParams = PublicParams.getPublicParams();
				}
				String downloadUrl = request.getUrl() + publicParams;
				InputStream in = null;
				try {
					log("[downloadStart] " + downloadUrl);
					// 校验进度
					if (offset >= total) {
						// A saved offset at or past the saved total counts as stale and the file
						// is fetched whole. Example: offset 8000, total 8000 restarts from 0.
						offset = 0;
						total = 0;
					}
					if ((offset == 0 || offset < total) && !isPause.get()) {
						log("[range:bytes=" + offset + "-" + total + "]");
						HttpGet get = new HttpGet(downloadUrl);
						HttpParams httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
						HttpConnectionParams.setSoTimeout(httpParams, 20000);
						httpParams.setParameter("Referer", url.toString());
						httpParams.setParameter("Connection", "Keep-Alive");
						// Sent only when resuming. Example: offset 1000, total 5000 sends
						// "bytes=1000-5000".
						if (offset > 0) {
							get.setHeader("Range", "bytes=" + offset + "-" + total);
						}
						get.setParams(httpParams);
						HttpResponse response = httpClient.execute(get);
						long fileSize = response.getEntity().getContentLength();
						// Only a fresh download takes total from Content-Length; an unknown length
						// (negative) leaves total unchanged and sends no onFileSize.
						if (offset == 0 && fileSize > 0) {
							total = fileSize;
							progress.downloaded = offset;
							progress.total = total;
							listener.onFileSize(progress, statusCode, request);
						}
						isStart.set(true);
						log("[contentLength=" + fileSize + "]");
						statusCode = response.getStatusLine().getStatusCode();
						// A server that ignores Range answers 200 with the whole file, which is
						// written from the start.
						if (statusCode == HttpStatus.SC_OK) {
							offset = 0;
						}
						// 3 取得输入流
						in = response.getEntity().getContent();
						// 定位文件
						downloadFile.seek(offset);
						byte[] buf = new byte[1024 * 16];
						int status = 0;
						int len = 0;
						while ((len = in.read(buf, 0, buf.length)) != -1) {
							status = statusCode;
							if (!isPause.get()) {
								boolean isHttpSuc = (status == HttpStatus.SC_OK || status == HttpStatus.SC_PARTIAL_CONTENT);
								// A non-2xx answer is not written: the exception leads to a retry that
								// resets the file, and after three the error is reported once.
								if (!isHttpSuc) {
									throw new Exception("http status " + status);
								}
								offset += len;
								downloadFile.write(buf, len);
								if (total <= 0) {// 当前无法获取Total值，则用50%提示给用户
									progress.downloaded = 50;
									progress.total = 100;
								} else {
									progress.downloaded = offset;
									progress.total = total;
								}
								listener.onProgress(progress, status, request);
							} else {
								// While paused, any chunk still read is dropped unwritten and
								// triggers onPause with the unchanged offset plus a connection
								// shutdown.
								progress.downloaded = offset;
								progress.total = total;
								listener.onPause(progress, request);
								closeConnection();
								log("onPause[offset=" + len + ", progress="
										+ offset + ", total=" + total + ",isPause="
										+ isPause.get() + "], url=" + request.getUrl());
							}

						}
						status = statusCode;
						// This point is reached even after a pause or an empty error answer, so onFinish
						// fires in those cases too.
						isFinish.set(true);
						listener.onFinish(progress, status, request);
						// The close at the end of run then does nothing, since close clears the
						// handle.
						downloadFile.close();
						log("[downloadEnd] " + downloadUrl);
					} else if (!isPause.get()) {
						throw new Exception("wrong progress " + offset
								+ ", " + total);
					}
					log(" downloading ResponseCode: " + statusCode);
					break;
				} catch (StopException e) {
					statusCode = HttpStatus.SC_REQUEST_TIMEOUT;
					break;
				} catch (Exception e) {
					e.printStackTrace();
					// 1 设置状态
					statusCode = HttpStatus.SC_REQUEST_TIMEOUT;
					// An exception after a pause is reported as a pause; otherwise the outer
					// handlers choose how to retry.
					if (isPause.get()) {
						listener.onPause(progress, request);
					} else {
						throw e;
					}
					break;
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (StopException e) {
				break;
			} catch (UnknownHostException e) {
				// 域名无法识别
				retryTime = nextAttempt(retryTime, false);
				continue;
			} catch (ConnectException e) {
				// 网络可能断开
				retryTime = nextAttempt(retryTime, false);
				continue;
			} catch (SocketTimeoutException e) {
				// 连接超时
				retryTime = nextAttempt(retryTime, false);
				continue;
			} catch (ConnectTimeoutException e) {
				retryTime = nextAttempt(retryTime, false);
				continue;
			} catch (Exception e) {
				// Any other failure, such as a non-2xx status, restarts from byte zero with an
				// emptied file when connected.
				retryTime = nextAttempt(retryTime, true);
				continue;
			}
		}
		downloadFile.close();
		closeConnection();
	}

}
