/*
 * Handles the buttons of the dialog that confirms deleting one downloaded album. Cancel dismisses
 * it. Ok deletes the album at the stored position through ThemeManager and then dismisses.
 */
package com.dalnodex.me.download;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalnodex.me.R;
import com.dalnodex.me.util.MessageDialog;
import com.dalnodex.me.util.ThemeManager;

final class DeleteAlbumConfirmListener implements OnClickListener {

	final DownloadedFragment fragment;
	final MessageDialog dialog;
	/**
	 * Index into the downloaded list, taken when the dialog was built. It is not checked again, so
	 * it must still match that list when ok is pressed.
	 */
	final int position;

	DeleteAlbumConfirmListener(DownloadedFragment fragment, MessageDialog dialog,
			int position) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			this.dialog.dismiss();
			break;
		case R.id.ok:
			ThemeManager.getInstance(fragment.getActivity()).deleteAlbum(this.position);
			this.dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
