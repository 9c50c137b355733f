/*
 * Receives the index of each page selected in a fragment group's pager.
 */
package com.dalnodex.me.base;

/**
 * 页面选中监听器
 *
 */
public interface PageSelectListener {
	void onSelected(int position);
}
