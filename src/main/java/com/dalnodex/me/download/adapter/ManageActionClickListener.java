/*
 * Sends message 3 with the track's row position in arg1 to ManageAdapter's handler.
 * DownloadedManageHandler answers by opening the activity's delete dialog for that position.
 */
package com.dalnodex.me.download.adapter;

import android.os.Message;
import android.view.View;

final class ManageActionClickListener implements View.OnClickListener {

    final ManageAdapter adapter;
    final int position;

    ManageActionClickListener(ManageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // message 3: a track's action icon was clicked
        Message m = adapter.handler.obtainMessage(3, position, 0);
        adapter.handler.sendMessage(m);
    }

}
