package com.dalnodex.me.model;

/**
 * 分享信息
 *
 */
public final class ShareInfo {
	/**
	 * 标题
	 */
	public String title;
	
	/**
	 * 详情
	 */
	public String content;
	
	/**
	 * 图片
	 */
	public String imageUrl;
	
	/**
	 * 内容链接
	 */
	public String targetUrl;
	
	/**
	 * 分享平台
	 */
	public String platform;
}
