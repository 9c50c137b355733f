/*
 * Handles the two buttons of the delete confirmation dialog for a record. Cancel only closes the
 * dialog. Ok removes the record at the stored position through ThemeManager, closes the dialog,
 * and has the fragment refresh its empty view. Other view ids are ignored.
 */
package com.dalnodex.me.record;

import android.view.View;

import com.dalnodex.me.R;
import com.dalnodex.me.util.MessageDialog;
import com.dalnodex.me.util.ThemeManager;

final class RecordDialogClickListener implements View.OnClickListener {

	final RecordFragment fragment;
	final MessageDialog dialog;
	/**
	 * Index into ThemeManager's record list, fixed when the listener is created.
	 */
	final int position;

	RecordDialogClickListener(RecordFragment fragment, MessageDialog dialog, int position) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dialog.dismiss();
			break;
		case R.id.ok:
			// DELETE RECORD
			ThemeManager.getInstance(fragment.getActivity()).removeRecord(position);
			dialog.dismiss();
			fragment.refreshEmptyView();
			break;
		}
	}
}
