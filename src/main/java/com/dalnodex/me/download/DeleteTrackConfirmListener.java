package com.dalnodex.me.download;

import android.view.View;

import com.dalnodex.me.R;
import com.dalnodex.me.model.AudioInfo;
import com.dalnodex.me.util.MessageDialog;
import com.dalnodex.me.util.ThemeManager;

/**
 * Handles the confirmation dialog for deleting one track. The position was captured when the
 * dialog was built.
 */
final class DeleteTrackConfirmListener implements View.OnClickListener {

    final DownloadedManageActivity activity;
    final MessageDialog dialog;
    /**
     * Only the constructor uses the position; onClick looks the track up again with indexOf.
     */
    final int position;
    final AudioInfo track;

    DeleteTrackConfirmListener(DownloadedManageActivity activity, MessageDialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
        // The track is taken now, so the position must be valid when the dialog is built; an
        // out-of-range position throws here.
        this.track = activity.tracks.get(position);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.ok:
                // The track is looked up again, since a finished download may have shifted the
                // list while the dialog was open; a track already gone gives -1, which is ignored.
                ThemeManager.getInstance(activity).deleteTrack(activity.index, activity.tracks.indexOf(track));
                activity.adapter.notifyDataSetChanged();
                // Storage is refreshed after the adapter is notified. The activity stays open,
                // unlike the delete-all path.
                activity.refreshStorage();
                dialog.dismiss();
                break;
        }
    }

}
