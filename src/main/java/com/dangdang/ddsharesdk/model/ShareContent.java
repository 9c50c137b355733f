package com.dangdang.ddsharesdk.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 分享内容类
 */
public final class ShareContent implements Serializable {
	/**
	 * Every field starts as null, and shareType starts as 0 until prepare is called.
	 */
	private String title;
	private String summary;
	private String targetUrl;
	private String imageUrl;
	private String extraUrl;
	private String extraData;
	private String platform;
	private Bitmap thumbnail;
	private int shareType;

	/**
	 * 获取缩略图
	 * @return 缩略图
	 */
	public final Bitmap getThumbBitmap() {
		return thumbnail;
	}
	/**
	 * 设置缩略图
	 * @param thumbnail
	 */
	public final void setBitmap(Bitmap thumbnail) {
		 this.thumbnail=thumbnail;
	}
	
	/**
	 * 设置平台
	 * @param platform
	 */
	public final void setPlatform(String platform) {
		 this.platform=platform;
	}
	
	/**
	 * 获取平台
	 * @return 平台
	 */
	public final String getPlatform() {
		return platform;
	}
	

	/**
	 * 设置分享标题
	 * 
	 * @param title
	 *            分享标题
	 */
	public final void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * 返回分享标题
	 * 
	 * @return 分享标题
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * 设置分享摘要
	 * 
	 * @param summary
	 *            摘要
	 */
	public final void setContent(String summary) {
		this.summary = summary;
	}
	
	/**
	 * 获取分享摘要；新浪微博和QQ好友平台下，超过137个字时截断并加上"..."，为空时返回空串
	 * 
	 * @return 摘要
	 */
	public final String getDescription() {
		// The truncation works on a local copy, so the stored summary is never changed. For a
		// 200-character summary on sina_weibo or qq_friend, this returns the first 137 characters
		// plus "...", which is 140 characters. Every other platform gets the stored value
		// unchanged, null included.
		String summary = this.summary;
		if("sina_weibo".equals(platform) || "qq_friend".equals(platform)) {
			if(!TextUtils.isEmpty(summary)) {
				if(summary.length() > 137) {
					summary = summary.substring(0, 137) + "...";
				}
			} else {
				// An empty value becomes "" on these two platforms only. Other platforms may still
				// get null.
				summary = "";
			}
		}
		return summary;
	}

	/**
	 * 设置目标URL
	 * 
	 * @param targetUrl
	 *            目标URL
	 */
	public final void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
	/**
	 * 返回目标URL
	 * 
	 * @return 目标URL
	 */
	public final String getTargetUrl() {
		return targetUrl;
	}
	
	/**
	 * 设置图片地址
	 * 
	 * @param imageUrl
	 *            网络地址或本地路径
	 */
	public final void setImageUrl(String imageUrl) {
		 this.imageUrl=imageUrl;
	}
	/**
	 * 获取图片地址
	 * 
	 * @return 图片地址
	 */
	public final  String getImageUrl() {
		return imageUrl;
	}
    
	/**
	 * 获取附加链接
	 * @return 附加链接
	 */
	public final String getExtraUrl() {
		return extraUrl;
	}
	
	/**
	 * 获取附加数据
	 * @return 附加数据
	 */
	public final String getExtraData() {
		return extraData;
	}
	
	/**
	 * 获取分享类型
	 * @return 分享类型
	 */
	public final int getShareType() {
		return shareType;
	}
	
	/**
	 * 将分享类型设为默认值2
	 */
	public final void prepare() {
		// Until this is called, getShareType returns 0.
		this.shareType = 2;
	}

	/** The link that follows the text in the system share. */
	public final String getExtraText() {
		return targetUrl;
	}

	/** The link that follows the text in the Weibo post. */
	public final String getSubText() {
		return targetUrl;
	}

	public final String getWebpageUrl() {
		return targetUrl;
	}

	public final String getImagePath() {
		return imageUrl;
	}

	/** Nothing sets a location, so Weibo posts go without one. */
	public final String getLongitude() {
		return null;
	}

	public final String getLatitude() {
		return null;
	}
}
