package com.dalnodex.me.download;

import android.view.View;

import com.dalnodex.me.R;
import com.dalnodex.me.util.MessageDialog;
import com.dalnodex.me.util.ThemeManager;

/**
 * Handles the confirmation dialog for deleting one track. The position was captured when the
 * dialog was built.
 */
final class DownloadedManageActionListener implements View.OnClickListener {

    final DownloadedManageActivity activity;
    final MessageDialog dialog;
    final int position;

    DownloadedManageActionListener(DownloadedManageActivity activity, MessageDialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.ok:
                // The position is fixed at construction. If the list changes while the dialog is
                // open, this may delete a different track.
                ThemeManager.getInstance(activity).deleteTrack(activity.index, position);
                activity.adapter.notifyDataSetChanged();
                // Storage is refreshed after the adapter is notified. The activity stays open,
                // unlike the delete-all path.
                activity.refreshStorage();
                dialog.dismiss();
                break;
        }
    }

}
