/*
 * Drives an expandable help list in which each group row shows one title and opens to a single
 * child row showing the content at the same index. Both arrays are loaded once in the constructor,
 * from ThemeManager when it returns non-null and otherwise from the app's string-array resources.
 * Group and child rows inflate the same help_item layout and keep a HelpViewHolder as the view
 * tag, so recycled rows skip findViewById. The two kinds of row differ only in theme text colour
 * and in which array they read.
 */
package com.dalnodex.me.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.dalnodex.me.R;
import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.util.ThemeManager;

public final class HelpAdapter extends BaseExpandableListAdapter {
    private String[] titles;
    private String[] contents;
    private LayoutInflater inflater;
    
    public HelpAdapter(Context context) {
        titles = ThemeManager.getInstance(context).getStringArray("help_title");
        // Each array falls back on its own, so a theme can supply titles while the contents come
        // from resources. The contents array needs at least as many entries as titles, because
        // every group reads contents[groupPosition].
        if (titles == null) {
            titles = context.getResources().getStringArray(R.array.help_title);
        }
        
        contents = ThemeManager.getInstance(context).getStringArray("help_content");
        if (contents == null) {
            contents = context.getResources().getStringArray(R.array.help_content);
        }
        
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        HelpViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.help_item, null);
            holder = new HelpViewHolder(this);
            holder.textView = (MyTextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (HelpViewHolder) convertView.getTag();
        }
        holder.textView.setThemeTextColor(R.color.detail_normal, "detail_normal");
        // The content is picked by group index alone; childPosition is always 0 here because
        // getChildrenCount reports exactly one child per group.
        holder.textView.setText(contents[groupPosition]);
        
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public final int getGroupCount() {
        // Only the titles decide how many groups are shown; extra contents entries are never
        // displayed.
        return titles.length;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HelpViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.help_item, null);
            holder = new HelpViewHolder(this);
            holder.textView = (MyTextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (HelpViewHolder) convertView.getTag();
        }
        holder.textView.setThemeTextColor(R.color.detail_state, "detail_state");
        holder.textView.setText(titles[groupPosition]);
        
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
