package com.dangdang.ddsharesdk.sina;

/**
 * 请求的基类, 保存请求需要的基本数据。
 */
public class BaseRequest {
	/**
	 * These defaults hold only for fields the constructor leaves alone.
	 */
	private String url = "";
	private String method = "";
	private long timestamp = 0;
	private String body = "";
	protected String tag = "";
	protected String[] headers = null;

	/**
	 * 构造函数
	 * 
	 * @param url
	 *            请求的URL
	 * @param tag
	 *            请求的标识
	 */
	public BaseRequest(String url, String tag) {
		// Both values are stored exactly as passed, null included, replacing the "" defaults.
		this.url = url;
		this.tag = tag;
	}

	/**
	 * 获取请求的URL
	 * 
	 * @return the url
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * 设置请求的发送时间数据
	 * 
	 * @param timestamp
	 *            发送时间
	 */
	public final void setTimestamp(long timestamp) {
		// The timestamp stays 0 until this is called.
		this.timestamp = timestamp;
	}

	/**
	 * 获取请求的时间数据
	 * 
	 * @return 返回发起请求时间
	 */
	public final long getTimestamp() {
		return timestamp;
	}
}
