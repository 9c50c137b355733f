package com.dalnodex.me.download;

import android.view.View;

import com.dalnodex.me.R;
import com.dalnodex.me.util.DownloadTask;
import com.dalnodex.me.util.MessageDialog;
import com.dalnodex.me.util.ThemeManager;

/**
 * Handles the dialog for deleting one download task, the one at the position when the dialog was
 * built.
 */
final class DeleteTaskConfirmListener implements View.OnClickListener {

    final DownloadingFragment fragment;
    final MessageDialog dialog;
    /**
     * Stored, but onClick finds the task with indexOf instead.
     */
    final int position;
    final DownloadTask task;

    DeleteTaskConfirmListener(DownloadingFragment fragment, MessageDialog dialog, int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
        // The task is taken now, so the position must be valid when the dialog is built; an
        // out-of-range position throws here.
        this.task = fragment.tasks.get(position);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.ok:
                // The task is looked up again, since the list may have changed while the dialog
                // was open; a task already gone gives -1, which deleteTask ignores.
                ThemeManager.getInstance(fragment.getActivity()).deleteTask(fragment.tasks.indexOf(task));
                fragment.refreshList();
                dialog.dismiss();
                break;
        }
    }
}
