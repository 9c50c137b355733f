/*
 * Listens for the refresh broadcasts of both the downloaded and the downloading lists. For either
 * action it makes the owning DownloadFragment recompute its storage bar. Any exception from that
 * refresh is logged and swallowed, so it never leaves onReceive.
 */
package com.dalnodex.me.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dangdang.zframework.log.Logger;

/**
 * {@link DownloadFragment}刷新广播接收器
 */
final class DownloadRefreshReceiver extends BroadcastReceiver {

	final DownloadFragment owner;

	DownloadRefreshReceiver(DownloadFragment owner) {
		this.owner = owner;
	}

	public final void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_refresh_downloaded_list");
		filter.addAction("broadcast_refresh_downloading_list");
		context.registerReceiver(this, filter);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			this.owner.refreshStorage();
		} catch (Exception e) {
			Logger.d(e.toString());
		}
	}
}
