/*
 * Consumes every group click by returning true, so a tap never collapses or expands a group and
 * groups stay as the activity sets them.
 */
package com.dalnodex.me.mine;

import android.view.View;
import android.widget.ExpandableListView;

final class MsgGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final MsgActivity activity;

    MsgGroupClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // 不允许折叠
        return true;
    }
}
