/*
 * Collapses the previously expanded help group whenever a different group expands, and tracks the
 * open group in the activity's expandedGroup.
 */
package com.dalnodex.me.mine;

import android.widget.ExpandableListView;

final class HelpGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final HelpActivity activity;

    HelpGroupExpandListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {

        // 自动关闭其他展开Group
        if (activity.expandedGroup >= 0 && activity.expandedGroup != groupPosition) {
            activity.expandableList.collapseGroup(activity.expandedGroup);
        }

        // This is recorded even when the same group expands again. A negative value such as -1
        // skips the collapse above.
        activity.expandedGroup = groupPosition;
    }
}
