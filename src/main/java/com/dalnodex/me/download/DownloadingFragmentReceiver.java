/*
 * Calls DownloadingFragment.refreshList whenever a broadcast_refresh_downloading_list intent
 * arrives, once register has attached the receiver to a Context. The clear and delete dialogs use
 * this same refresh path after changing tasks. Exceptions during the refresh are logged and
 * swallowed.
 */
package com.dalnodex.me.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dangdang.zframework.log.Logger;

final class DownloadingFragmentReceiver extends BroadcastReceiver {

    final DownloadingFragment fragment;

    DownloadingFragmentReceiver(DownloadingFragment fragment) {
        this.fragment = fragment;
    }

    public final void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_refresh_downloading_list");
        context.registerReceiver(this, filter);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("broadcast_refresh_downloading_list".equals(action)) {
                fragment.refreshList();
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }
}
