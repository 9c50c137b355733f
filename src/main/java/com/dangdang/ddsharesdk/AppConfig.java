/*
 * Keeps the share platforms' keys in static fields for the whole process; each setter stores one
 * value and each getter returns it, or null until its setter has run. Getter names use short
 * platform names (getWxAppId answers setWechatAppId).
 */
package com.dangdang.ddsharesdk;

/**
 * The share platforms' keys, set once from assets/DDShareSDK.xml. Each getter names its platform:
 * Wx for WeChat, Qq for QQ and Sina for Sina Weibo.
 */
public final class AppConfig {
	/**
	 * Static and shared by every caller, so a later setter call replaces the value for all of
	 * them.
	 */
	private static String wxAppId;
	private static String wxAppSecret;
	private static String qqAppId;
	private static String qqAppKey;
	private static String sinaAppKey;
	private static String sinaAppSecret;
	private static String sinaRedirectUrl;

	public static void setWechatAppId(String appId) {
		wxAppId = appId;
	}

	public static void setWechatAppSecret(String appSecret) {
		wxAppSecret = appSecret;
	}

	public static void setQqAppId(String appId) {
		qqAppId = appId;
	}

	public static void setQqAppKey(String appKey) {
		qqAppKey = appKey;
	}

	public static void setSinaAppKey(String appKey) {
		sinaAppKey = appKey;
	}

	public static void setSinaAppSecret(String appSecret) {
		sinaAppSecret = appSecret;
	}

	public static void setSinaRedirectUrl(String redirectUrl) {
		sinaRedirectUrl = redirectUrl;
	}

	public static String getWxAppId() {
		return wxAppId;
	}

	public static String getWxAppSecret() {
		return wxAppSecret;
	}

	public static String getQqAppId() {
		return qqAppId;
	}

	public static String getSinaAppKey() {
		return sinaAppKey;
	}

	public static String getSinaAppSecret() {
		return sinaAppSecret;
	}

	public static String getSinaRedirectUrl() {
		return sinaRedirectUrl;
	}
}
