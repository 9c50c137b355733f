/*
 * Keeps DownloadedFragment's album list in step with refresh broadcasts once register has attached
 * it to a Context. Each broadcast_refresh_downloaded_list intent shows or hides the list
 * container, makes the adapter redraw and updates the empty view. Any exception during this is
 * caught and only logged, so a failing refresh does not propagate out of onReceive.
 */
package com.dalnodex.me.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.dangdang.zframework.log.Logger;

final class DownloadedFragmentReceiver extends BroadcastReceiver {

    final DownloadedFragment fragment;

    DownloadedFragmentReceiver(DownloadedFragment fragment) {
        this.fragment = fragment;
    }

    public final void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_refresh_downloaded_list");
        // Registration must happen before refresh broadcasts can reach onReceive, and only this
        // one action passes the filter.
        context.registerReceiver(this, filter);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("broadcast_refresh_downloaded_list".equals(action)) {
                // A null or empty album list makes the list container invisible, and a non-empty
                // one makes it visible. This runs before updateEmptyView, which is called
                // afterwards.
                if (fragment.albums != null && !fragment.albums.isEmpty()) {
                    fragment.listContainer.setVisibility(View.VISIBLE);
                } else {
                    fragment.listContainer.setVisibility(View.INVISIBLE);
                }
                fragment.adapter.notifyDataSetChanged();
                fragment.updateEmptyView();
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

}
