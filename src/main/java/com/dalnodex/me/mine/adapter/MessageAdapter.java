/*
 * Shows messages grouped by day in an expandable list. Each inner LinkedList is one group, its
 * first item's time chooses the group header, and each item becomes a child row with its content,
 * an HH:mm time and a status marker. The outer list is held by reference, so group and child
 * counts follow the caller's changes once the view refreshes. Group rows use msg_day_item with a
 * MessageGroupHolder and child rows use msg_msg_item with a MessageChildHolder. Theme colours that
 * never change are set once at inflate; status-dependent ones are set on every bind.
 */
package com.dalnodex.me.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.dangdang.zframework.util.DateFormats;
import com.dalnodex.me.R;
import com.dalnodex.me.mine.MsgActivity;
import com.dalnodex.me.model.MsgItem;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.ui.MyView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class MessageAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private ArrayList<LinkedList<MsgItem>> groups;
    
    public MessageAdapter(Context context, ArrayList<LinkedList<MsgItem>> groups) {
        this.groups = groups;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        MessageChildHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.msg_msg_item, null);
            holder = new MessageChildHolder(this);
            holder.nameView = (MyTextView) convertView.findViewById(R.id.tv);
            holder.timeView = (MyTextView) convertView.findViewById(R.id.time);
            holder.selectView = convertView.findViewById(R.id.tag);
            holder.lineView = (MyView) convertView.findViewById(R.id.line);
            holder.lineView.setThemeBackgroundColor(R.color.report_line, "report_line");
            convertView.setTag(holder);
        } else {
            holder = (MessageChildHolder) convertView.getTag();
        }
        
        List<MsgItem> items = groups.get(groupPosition);
        MsgItem item = items.get(childPosition);
        holder.nameView.setText(groups.get(groupPosition).get(childPosition).content);
        // The clock time is always formatted in GMT+8, whatever the device's own time zone.
        holder.timeView.setText(DateFormats.formatTimeInZone(item.time, "HH:mm", "GMT+8"));
        // Status 0 shows the tag view and uses detail_select for both texts. Any other value hides
        // the tag but keeps its space (INVISIBLE) and uses detail_normal. Both branches set all
        // three views, so a recycled row never keeps the previous row's state.
        if(item.status == 0) {
            holder.selectView.setVisibility(View.VISIBLE);
            holder.nameView.setThemeTextColor(R.color.detail_select, "detail_select");
            holder.timeView.setThemeTextColor(R.color.detail_select, "detail_select");
        } else {
            holder.selectView.setVisibility(View.INVISIBLE);
            holder.nameView.setThemeTextColor(R.color.detail_normal, "detail_normal");
            holder.timeView.setThemeTextColor(R.color.detail_normal, "detail_normal");
        }
        
        // The divider is hidden only under the last child of each group.
        if(childPosition == items.size() - 1) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Each group list must be non-null; an empty group simply has no children here.
        return groups.get(groupPosition).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MessageGroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.msg_day_item, null);
            holder = new MessageGroupHolder(this);
            holder.titleView = (MyTextView) convertView.findViewById(R.id.tv);
            holder.titleView.setThemeTextColor(R.color.detail_state, "detail_state");
            holder.titleView.setThemeBackgroundColor("report_bg");
            convertView.setTag(holder);
        } else {
            holder = (MessageGroupHolder) convertView.getTag();
        }
        
        MyTextView titleView = holder.titleView;
        // The header date comes from the group's first item, so every group must hold at least one
        // item; get(0) throws on an empty LinkedList.
        long time = groups.get(groupPosition).get(0).time;
        long nowTime = System.currentTimeMillis();
        long intervalTime = System.currentTimeMillis() - time; 
        String dateTitle = null;
        // A message time at or after the current time counts as today.
        if (intervalTime <= 0) {
            dateTitle = "今天";
        } else {
            // Full elapsed days, plus one when the rest of the interval crosses midnight; for
            // example 30 hours ago, on yesterday's date, gives 1 + 0 = 1 day.
            int pastDay = (int) (intervalTime / (24 * 3600 * 1000));
            if(!MsgActivity.isSameDay(nowTime, time + pastDay * (24L * 3600 * 1000))) {
                ++pastDay;
            }
            // For a message 3 hours old that isSameDay places on another day, pastDay starts at 0
            // and is raised to 1.
            if (pastDay == 0) {
                dateTitle = "今天";
            } else {
                dateTitle = pastDay + "天前";
            }
        }
        titleView.setText(dateTitle);
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Unlike the help list, child rows are selectable, so child clicks reach the list view's
        // listener.
        return true;
    }
}
