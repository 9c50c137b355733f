/*
 * Reacts to the two buttons of DownloadedManageActivity's album delete dialog. Cancel only closes
 * the dialog. OK removes the album through ThemeManager and refreshes the activity's adapter, and
 * it closes the dialog before the activity is finished.
 */
package com.dalnodex.me.download;

import android.view.View;

import com.dalnodex.me.R;
import com.dalnodex.me.util.MessageDialog;
import com.dalnodex.me.util.ThemeManager;

/**
 * Handles the delete-confirmation dialog's buttons. On OK it deletes the album at activity.index
 * and then finishes the activity.
 */
final class ClearAlbumConfirmListener implements View.OnClickListener {

    final DownloadedManageActivity activity;
    final MessageDialog dialog;

    ClearAlbumConfirmListener(DownloadedManageActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.ok:
                ThemeManager.getInstance(activity).deleteAlbum(activity.index);
                activity.adapter.notifyDataSetChanged();
                dialog.dismiss();
                activity.finish();
                break;
        }
    }

}
