/*
 * On click, calls reload with true but leaves the no-more-data state as it is, unlike the refresh
 * and select listeners.
 */
package com.dalnodex.me.mine;

import android.view.View;

final class FavorListRetryClickListener implements View.OnClickListener {

    final FavorListActivity activity;

    FavorListRetryClickListener(FavorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FavorListActivity.reload(activity, true);
    }
}
