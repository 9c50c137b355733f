/*
 * Per-item click listener for WorksListView: a click posts a message to the list view's handler.
 * The message has what 14, the item's AudioInfo as obj and its position as arg1. Nothing happens
 * when that handler is null.
 */
package com.dalnodex.me.ui;

import android.os.Message;
import android.view.View;

import com.dalnodex.me.model.AudioInfo;

/**
 * 上层点击事件监听器
 */
final class WorksClickListener implements View.OnClickListener {

	final AudioInfo item;// 音源对象
	final int position;// 控件索引
	final WorksListView listView;

	WorksClickListener(WorksListView listView, AudioInfo item, int position) {
		this.listView = listView;
		this.item = item;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (listView.handler != null) {
			Message msg = listView.handler.obtainMessage(
					14, item);
			msg.arg1 = position;
			listView.handler.sendMessage(msg);
		}
	}
}
