package com.dalnodex.me.model;

import java.io.Serializable;

/**
 * 推送消息: saved by the push receiver, listed by the message screen, opened by ThemeManager.
 */
public final class MsgItem implements Serializable {
	/**
	 * 消息id
	 */
	public String msgId;

	/**
	 * 标题
	 */
	public String title;

	/**
	 * 内容
	 */
	public String content;

	/**
	 * 目标: 网页url(type 0), saleId(type 1)或栏目(type 2)
	 */
	public String url;

	/**
	 * 0: 网页, 1: 专辑, 2: 栏目
	 */
	public int type;

	/**
	 * 0: 未读, 1: 已读
	 */
	public int status;

	/**
	 * 收到的时间(毫秒)
	 */
	public long time;
}
