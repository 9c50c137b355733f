/*
 * Sends a tapped history row to the popup's outer handler as message 16, carrying the record at
 * that position. It then closes the popup and clears the reference, so the next toggle rebuilds
 * the popup and reloads the list.
 */
package com.dalnodex.me.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final HistoryPopup owner;

	HistoryItemClickListener(HistoryPopup historyPopup) {
		this.owner = historyPopup;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (owner.handler != null) {
			Message msg = owner.handler.obtainMessage(
					16,
					owner.records.get(position));
			owner.handler.sendMessage(msg);
			owner.popupWindow.dismiss();
			owner.popupWindow = null;
		}

	}

}
