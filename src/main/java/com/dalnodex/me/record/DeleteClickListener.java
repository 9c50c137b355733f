/*
 * Handles the two buttons of a delete-confirmation dialog for one downloaded audio item. Cancel
 * only closes the dialog. Ok drops the item's entry from the activity's pendingPositions, deletes
 * the download through ThemeManager, resets the item's state to DEFAULT, redraws the list and then
 * closes the dialog.
 */
package com.dalnodex.me.record;

import android.view.View;

import com.dalnodex.me.R;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.model.DownloadState;
import com.dalnodex.me.util.MessageDialog;
import com.dalnodex.me.util.ThemeManager;

final class DeleteClickListener implements View.OnClickListener {
	final DownloadListActivity activity;
	final MessageDialog dialog;
	final AudioInfo download;
	DeleteClickListener(DownloadListActivity instance, MessageDialog messageDialog, AudioInfo chapter) {
		this.activity = instance;
		this.dialog = messageDialog;
		this.download = chapter;
	}
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dialog.dismiss();
			break;
		case R.id.ok:
			activity.pendingPositions.remove(download.audioId);
			ThemeManager.getInstance(activity).deleteDownload(download);
			// The item object is reset here because the adapter reads it again on the
			// notifyDataSetChanged that follows.
			download.state = DownloadState.DEFAULT;
			activity.adapter.notifyDataSetChanged();
			dialog.dismiss();
		}
	}
}
