/*
 * Serializable record of a login result: third-party openId, token, nickname, avatar url, sex and
 * login type.
 */
package com.dalnodex.me.model;

import java.io.Serializable;

public final class LoginInfo implements Serializable {
	/**
	 * 第三方openId
	 */
	public String openId;
	
	/**
	 * Access token
	 */
	public String token;
	
	/**
	 * 昵称
	 */
	public String nickname;
	
	/**
	 * 头像url
	 */
	public String avatar;
	
	/**
	 * 性别
	 */
	public int sex;
	
	/**
	 * 登录类型
	 */
	public LoginType loginType;
}
