/*
 * Handles the buttons of DownloadingFragment's clear-all dialog, using the fragment's activity as
 * the context. Cancel only closes it. OK has ThemeManager delete every download task, rebuilds the
 * fragment's list through refreshList and then closes the dialog.
 */
package com.dalnodex.me.download;

import android.view.View;

import com.dalnodex.me.R;
import com.dalnodex.me.util.MessageDialog;
import com.dalnodex.me.util.ThemeManager;

final class ClearTasksConfirmListener implements View.OnClickListener {

    final DownloadingFragment fragment;
    final MessageDialog dialog;

    ClearTasksConfirmListener(DownloadingFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.ok:
                ThemeManager.getInstance(fragment.getActivity()).deleteAll();
                fragment.refreshList();
                dialog.dismiss();
                break;
        }
    }

}
