/*
 * Routes messages posted to PlayFragment to the fragment's static helpers, based on each message's
 * what code. The fragment is held through a WeakReference, so a queued message does not by itself
 * keep a finished fragment alive. Codes 7 and 20 read text from obj, 23 reads an AlbumItem and 8 a
 * List of AudioInfo; 21 and 22 read no payload. Codes outside these six have no effect.
 */
package com.dalnodex.me.record;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.model.AudioInfo;

import java.lang.ref.WeakReference;
import java.util.List;

final class PlayFragmentHandler extends Handler {

	private final WeakReference<PlayFragment> fragmentRef;

	PlayFragmentHandler(PlayFragment fragment) {
		this.fragmentRef = new WeakReference<PlayFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		PlayFragment fragment = fragmentRef.get();
		// Once the fragment has been collected, the message is dropped without any work.
		if (fragment == null) {
			return;
		}

		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 7:
				PlayFragment.onRequestFailed(fragment, msg.obj.toString());
				break;
			case 23:
				PlayFragment.onMediaInfoLoaded(fragment, (AlbumItem) msg.obj);
				break;
			case 8:
				// The cast is unchecked, so a list holding other element types fails only where an
				// element is used.
				PlayFragment.onChaptersLoaded(fragment, (List<AudioInfo>) msg.obj);
				break;

			case 20:
				//ERROR
				fragment.hideLoading((ViewGroup) fragment.rootView);
				// getActivity() returns null once the fragment is detached; the resulting
				// exception is caught and logged below.
				Toast.makeText(fragment.getActivity().getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 21:
				PlayFragment.onFavorToggled(fragment);
				break;

			case 22:
				//STOP LOADING ANIMATION
				fragment.hideLoading((ViewGroup) fragment.rootView);
				break;

			}
		} catch (Exception e) {
			Logger.d(fragment.logTag, e.toString());
		}

	}

}
