/*
 * Forwards a tap on a row of DownloadedManageActivity's list to the activity's saveDownloadRecord.
 * Only the row position is passed; the view and id are unused.
 */
package com.dalnodex.me.download;

import android.view.View;
import android.widget.AdapterView;

final class DownloadedManageItemClickListener implements AdapterView.OnItemClickListener {

    final DownloadedManageActivity activity;

    DownloadedManageItemClickListener(DownloadedManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.saveDownloadRecord(position);
    }

}
