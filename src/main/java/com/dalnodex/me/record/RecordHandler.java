package com.dalnodex.me.record;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

/**
 * Holds the fragment weakly; only message 4 is handled: it asks to delete the record at arg1.
 */
final class RecordHandler extends Handler {

	private final WeakReference<RecordFragment> fragmentRef;

	RecordHandler(RecordFragment fragment) {
		this.fragmentRef = new WeakReference<RecordFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		RecordFragment fragment = fragmentRef.get();
		if (fragment == null) {
			return;
		}

		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 4:
				RecordFragment.confirmDelete(fragment, msg.arg1);
				break;
			}
		} catch (Exception e) {
			Logger.d(fragment.logTag, e.toString());
		}

	}

}
