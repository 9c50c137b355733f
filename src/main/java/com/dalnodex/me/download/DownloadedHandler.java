/*
 * Turns messages from the downloaded-album list into dialogs for a DownloadedFragment. The
 * fragment is held weakly, so a queued message does not keep it alive, and a message that arrives
 * after it is collected is dropped. Message 2 opens a confirmation to delete the album at position
 * arg1; other codes are ignored.
 */
package com.dalnodex.me.download;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.R;
import com.dalnodex.me.util.MessageDialog;

import java.lang.ref.WeakReference;

final class DownloadedHandler extends Handler {

	private final WeakReference<DownloadedFragment> ref;

	DownloadedHandler(DownloadedFragment fragment) {
		ref = new WeakReference<DownloadedFragment>(fragment);
	}

	@Override
	public final void handleMessage(Message msg) {
		DownloadedFragment fragment = ref.get();
		if (fragment == null)
			return;
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 2:
				// 删除单个专辑确认框
				final MessageDialog dialog = new MessageDialog();
				dialog.setClickListener(new DeleteAlbumConfirmListener(fragment,
						dialog, msg.arg1));
				String message = fragment
						.getString(R.string.delete_one_track);
				message = String.format(message,
						fragment.albums.get(msg.arg1).name);
				dialog.show(fragment.getActivity(), message);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.d(fragment.logTag, e.toString());
		}
	}
}
