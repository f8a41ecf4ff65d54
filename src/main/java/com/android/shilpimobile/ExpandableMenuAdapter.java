/*
 * Feeds an expandable menu list. Child rows come from a map keyed by group name, while each group
 * header's text comes from the drawer adapter's item at the same position. The groups list and the
 * drawer adapter's items must therefore stay in the same order. Rows reuse recycled views, and
 * group rows cache their label in a GroupViewHolder.
 */
package com.android.shilpimobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableMenuAdapter extends BaseExpandableListAdapter {
    final MainActivity mainActivity;
    private Context context;
    /**
     * Each key is a group name from groups, and its value is the ordered list of that group's
     * submenu labels.
     */
    private HashMap<String, List<String>> childrenMap;
    private List<String> groups;

    public ExpandableMenuAdapter(final MainActivity mainActivity, Context context,
             List<String> groups,
             HashMap<String, List<String>> childern) {
        this.mainActivity = mainActivity;

        this.context = context;
        this.groups = groups;
        this.childrenMap = childern;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the group's name by position, then picks the child from that name's list.
        return this.childrenMap.get(this.groups.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, so they change when rows move, which matches hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String childText = getChild(groupPosition, childPosition).toString();

        // Inflates a new row only when no recycled view is offered; a recycled row is reused and
        // only its text is replaced.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_submenu, null);
        }

        // The submenu layout must hold a MyTextView with this id, or the cast fails.
        MyTextView time_tv = (MyTextView) convertView
                .findViewById(R.id.time_tv2);

        time_tv.setText(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // If a group name has no entry in the map, get returns null and the caught exception
        // leaves the count at 0, so that group shows no children.
        int size = 0;
        try {
            size = this.childrenMap.get(this.groups.get(groupPosition)).size();
        } catch (NullPointerException e) {
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The header text comes from the drawer adapter's item at this position, not from groups,
        // and is read from its "requestvalue" key.
        final HashMap<String, String> drawerItem = (HashMap<String, String>) MainActivity.drawerAdapter.getItem(groupPosition);
        String headerTitle = drawerItem.get("requestvalue");

        // Boolean.valueOf gives true only for "true" in any case, and false for null or any other
        // text. The flag is rewritten on every group drawn, so it holds the value of the last
        // group rendered.
        mainActivity.isBackPending = Boolean.valueOf(drawerItem.get("isHeader"));
        GroupViewHolder groupViewHolder; // View Holder
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_group, null);

            groupViewHolder = new GroupViewHolder(this);
            groupViewHolder.headerLabel = (TextView) convertView
                    .findViewById(R.id.lblListHeader);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Any failure while setting the label is dropped, and the row is still returned.
        try {
            groupViewHolder.headerLabel.setText(headerTitle);
        } catch (Exception ex) {
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
