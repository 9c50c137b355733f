/*
 * Refreshes DownloadedManageActivity when a broadcast_refresh_downloaded_list intent arrives after
 * register has been called. The track adapter redraws, and refreshStorage recomputes the storage
 * display. Exceptions are logged and swallowed. DownloadedFragmentReceiver listens for the same
 * action, so one broadcast updates both receivers if both are registered.
 */
package com.dalnodex.me.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dangdang.zframework.log.Logger;

final class DownloadedManageReceiver extends BroadcastReceiver {

    final DownloadedManageActivity activity;

    DownloadedManageReceiver(DownloadedManageActivity activity) {
        this.activity = activity;
    }

    public final void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_refresh_downloaded_list");
        context.registerReceiver(this, filter);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("broadcast_refresh_downloaded_list".equals(action)) {
                activity.adapter.notifyDataSetChanged();
                activity.refreshStorage();
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

}
