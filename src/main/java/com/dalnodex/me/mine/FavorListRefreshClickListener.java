/*
 * On click, resets the activity's no-more-data state and then calls reload with true, the same two
 * steps the select listener takes.
 */
package com.dalnodex.me.mine;

import android.view.View;

final class FavorListRefreshClickListener implements View.OnClickListener {

    final FavorListActivity activity;

    FavorListRefreshClickListener(FavorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FavorListActivity.resetNoMoreData(activity);
        FavorListActivity.reload(activity, true);
    }
}
