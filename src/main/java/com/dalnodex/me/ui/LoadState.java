package com.dalnodex.me.ui;

/**
 * 加载状态
 */
public enum LoadState {
	/**
	 * 网络错误
	 */
	NO_NET,
	/**
	 * 数据错误
	 */
	ERROR,
	/**
	 * 数据为空
	 */
	EMPTY,
	/**
	 * Has no documented meaning of its own; handled like the other states.
	 */
	NET_404;
}
