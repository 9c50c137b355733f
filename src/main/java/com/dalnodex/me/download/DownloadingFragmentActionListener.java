package com.dalnodex.me.download;

import android.view.View;

import com.dalnodex.me.R;
import com.dalnodex.me.util.MessageDialog;
import com.dalnodex.me.util.ThemeManager;

/**
 * Handles the dialog for deleting one download task, at the position captured when the dialog was
 * built.
 */
final class DownloadingFragmentActionListener implements View.OnClickListener {

    final DownloadingFragment fragment;
    final MessageDialog dialog;
    final int position;

    DownloadingFragmentActionListener(DownloadingFragment fragment, MessageDialog dialog, int position) {
        this.fragment = fragment;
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
                // The position is fixed at construction. If the task list changes before OK is
                // pressed, it may no longer refer to the same task.
                ThemeManager.getInstance(fragment.getActivity()).deleteTask(position);
                fragment.refreshList();
                dialog.dismiss();
                break;
        }
    }
}
