/*
 * Handles messages for a HistoryPopup that it holds only weakly. Message 4 removes the record at
 * arg1 from the shared list. It then either closes the popup, when the list is empty, or refreshes
 * the adapter, and finally deletes the record from SearchHistoryStore.
 */
package com.dalnodex.me.ui;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.model.LoginInfo;

import java.lang.ref.WeakReference;

final class WeakHandler extends Handler {
	private final WeakReference<HistoryPopup> ownerRef;

	WeakHandler(HistoryPopup owner) {
		ownerRef = new WeakReference<HistoryPopup>(owner);
	}

	@Override
	public final void handleMessage(Message msg) {
		HistoryPopup owner = ownerRef.get();
		if (owner == null) {
			return;
		}

		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 4:
				LoginInfo selectLoginInfo = owner.records.get(msg.arg1);// 要删除的
				owner.records.remove(msg.arg1);
				if (owner.records.isEmpty()) {// 全部删除没有历史
					owner.popupWindow.dismiss();
					owner.popupWindow = null;
				} else {
					owner.adapter.notifyDataSetChanged();
				}
				SearchHistoryStore.getInstance(owner.context).deleteHistory(selectLoginInfo);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// A failure such as an out-of-range arg1 is logged here, and the store deletion is
			// then skipped.
			Logger.d(owner.tag, e.toString());
		}
	}
}
