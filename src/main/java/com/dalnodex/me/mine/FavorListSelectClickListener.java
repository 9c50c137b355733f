/*
 * On click, resets the activity's no-more-data state and then calls reload with true, the same two
 * steps the refresh listener takes.
 */
package com.dalnodex.me.mine;

import android.view.View;

final class FavorListSelectClickListener implements View.OnClickListener {

    final FavorListActivity activity;

    FavorListSelectClickListener(FavorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FavorListActivity.resetNoMoreData(activity);
        FavorListActivity.reload(activity, true);
    }
}
