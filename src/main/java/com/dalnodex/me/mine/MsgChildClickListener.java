/*
 * Handles a tap on a message row. It looks up the MsgItem in activity.groups by group and child
 * position, restyles an unread row as read in place, and then hands the item to
 * ThemeManager.openMessage. If the lookup or a cast fails, the error is logged and the message is
 * not opened.
 */
package com.dalnodex.me.mine;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.R;
import com.dalnodex.me.model.MsgItem;
import com.dalnodex.me.util.ThemeManager;

import java.util.LinkedList;

final class MsgChildClickListener implements ExpandableListView.OnChildClickListener {

    final MsgActivity activity;

    MsgChildClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {

        try {
            // Each group is a LinkedList of MsgItem, so get by index walks the list and its cost
            // grows with childPosition.
            MsgItem item = (MsgItem) ((LinkedList) activity.groups.get(groupPosition)).get(childPosition);

            // status 0 is unread; the row is restyled right away rather than waiting for the
            // list to rebind.
            if (item.status == 0) {

                // 更新已读
                View unReadImage = view.findViewById(R.id.tag);
                // The null checks let a row layout without one of these ids pass through without
                // throwing.
                if (unReadImage != null) {
                    unReadImage.setVisibility(View.INVISIBLE);
                }

                // 修改字体颜色
                TextView titleText = (TextView) view.findViewById(R.id.tv);
                if (titleText != null) {
                    // The title and time views get the same fixed ARGB color literal.
                    titleText.setTextColor(0xff969696);
                }

                TextView subtitleText = (TextView) view.findViewById(R.id.time);
                if (subtitleText != null) {
                    subtitleText.setTextColor(0xff969696);
                }

            }

            // This runs for read and unread items alike, and item.status itself is not changed
            // here.
            ThemeManager.getInstance(activity.getApplicationContext()).openMessage(activity, item);

        } catch (Exception e) {
            Logger.d(activity.logTag, e.toString());
        }

        // Returned even after an exception, so the list never applies its default child-click
        // handling.
        return true;
    }
}
