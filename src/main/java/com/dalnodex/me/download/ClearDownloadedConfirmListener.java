/*
 * Handles the buttons of the clear-all confirmation dialog. Cancel only dismisses it. Ok first
 * asks the ThemeManager of the fragment's activity to clear the downloaded list, then dismisses.
 * Other view ids are ignored.
 */
package com.dalnodex.me.download;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalnodex.me.R;
import com.dalnodex.me.util.MessageDialog;
import com.dalnodex.me.util.ThemeManager;

final class ClearDownloadedConfirmListener implements OnClickListener {

	final DownloadedFragment fragment;
	final MessageDialog dialog;

	ClearDownloadedConfirmListener(DownloadedFragment fragment, MessageDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			this.dialog.dismiss();
			break;
		case R.id.ok:
			// Dismissal comes after the clear, so the dialog stays open if clearDownloaded throws.
			ThemeManager.getInstance(fragment.getActivity()).clearDownloaded();
			this.dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
