/*
 * Feeds groups of HistoryItem records to an expandable list, framing each group's items with a
 * decorative top row and bottom row. A group with a non-null list reports its item count plus two
 * children. Child 0 is the top row, the last child is the bottom row, and the children between map
 * back to list items through getChildRealPosition. getChildType picks the row kind, newChildView
 * builds the matching view, and bindChildView fills only the item rows. The groups list is
 * supplied through setGroups and read by the count, lookup and type methods.
 */
package com.vallalia;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.QExpandableAdapter;
import com.vallalia.utils.QLog;

import java.util.ArrayList;

import qunar.legoOld.compat.BitmapHelper;

public class HistoryListAdapter extends QExpandableAdapter<HistoryGroup, HistoryItem> {
    private static final String LOG_TAG = "Browser/HistoryListAdapter";

    private static final int CHILD_TYPE_TOP = 0;
    private static final int CHILD_TYPE_MIDDLE = 1;
    private static final int CHILD_TYPE_BOTTOM = 2;
    /**
     * Used for groups with no items; getChildTypeCount returns 5, so this value fits the type
     * range 0 to 4.
     */
    private static final int CHILD_TYPE_NULL = 4;

    private ArrayList<HistoryGroup> groups;

    public HistoryListAdapter(Context context) {
        super(context);
    }

    public void setGroups(ArrayList<HistoryGroup> groups) {
        this.groups = groups;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: 3 items give 5 children, at positions 0 (top), 1 to 3 (items) and 4 (bottom).
        // An empty list still gives 2 children, both of type CHILD_TYPE_NULL.
        int count = 0;
        if (groups != null) {
            HistoryGroup group = groups.get(groupPosition);
            if (group != null && group.historyList != null) {
                // history + top + bottom
                count = group.historyList.size() + 2;
            }
        }
        return count;
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getCombinedGroupId(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are built from positions by the combined-id helpers used in getGroupId and
        // getChildId.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    protected View newGroupView(Context context, ViewGroup parent, int groupPosition) {
        View view = inflate(R.layout.history_list_group_item, parent, false);
        setIdToTag(view, R.id.indicator);
        setIdToTag(view, R.id.history_list_group_icon);
        setIdToTag(view, R.id.history_group_name);
        setIdToTag(view, R.id.history_list_group_icon2);
        setIdToTag(view, R.id.divider_top);
        setIdToTag(view, R.id.divider_bottom);
        return view;
    }

    @Override
    protected View newChildView(Context context, ViewGroup parent, int type) {
        View view = null;
        FrameLayout container = null;
        // The type comes from getChildType, so each case builds one row kind.
        switch (type) {
            case CHILD_TYPE_NULL:
                view = new View(context);
                break;
            case CHILD_TYPE_TOP:
                View topView = new View(context);
                topView.setBackgroundResource(R.drawable.hotel_price_child_top);
                container = new FrameLayout(context);
                view = container;
                // Pads 10dp on the left and right so the top strip lines up with the item rows,
                // which HistoryListItemView pads the same way.
                int padding = BitmapHelper.dip2px(context, 10);
                container.setPadding(padding, 0, padding, 0);
                container.addView(topView);
                break;
            case CHILD_TYPE_MIDDLE:
                HistoryListItemView listView = new HistoryListItemView(mContext);
                view = listView;
                break;
            case CHILD_TYPE_BOTTOM:
                view = getBottomView();
                break;

            default:
                break;
        }
        return view;
    }

    private View getBottomView() {
        FrameLayout container = new FrameLayout(mContext);
        int containerPadding = BitmapHelper.dip2px(mContext, 10);
        // The bottom padding is half the side padding; for example, 30px sides give 15px below.
        container.setPadding(containerPadding, 0, containerPadding, containerPadding / 2);

        FrameLayout footerView = new FrameLayout(mContext);
        int dip2px = BitmapHelper.dip2px(mContext, 3);
        footerView.setMinimumHeight(dip2px);
        footerView.setBackgroundColor(mContext.getResources().getColor(
                R.color.color_list_background));
        // The under drawable is drawn as the foreground over the list background colour and
        // stretched to fill the footer, which is at least 3dp tall.
        footerView.setForeground(mContext.getResources().getDrawable(
                R.drawable.hotel_price_child_under));
        footerView.setForegroundGravity(Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL
                | Gravity.LEFT | Gravity.TOP);
        container.addView(footerView);
        return container;
    }

    @Override
    protected Drawable bindGroupView(View view, Context context, HistoryGroup group,
            int groupPosition, int childCount, boolean isExpanded) {
        TextView name = (TextView)getViewFromTag(view, R.id.history_group_name);
        name.setText(group.groupName);

        View divider_top = getViewFromTag(view, R.id.divider_top);
        View divider_bottom = getViewFromTag(view, R.id.divider_bottom);
        ImageView im = (ImageView)getViewFromTag(view, R.id.history_list_group_icon2);
        // The top divider shows for every group except the first; the bottom divider stays hidden
        // on all groups.
        divider_top.setVisibility(View.VISIBLE);
        divider_bottom.setVisibility(View.INVISIBLE);
        if (groupPosition == 0) {
            divider_top.setVisibility(View.INVISIBLE);
        }
        // The second icon reflects the expand state: spread when open, gather when closed.
        if (isExpanded) {
            im.setImageResource(R.drawable.list_item_spread);
        } else {
            im.setImageResource(R.drawable.list_item_gather);
        }

        // The first icon's drawable is returned to the base class as this method's result.
        return ((ImageView)getViewFromTag(view, R.id.history_list_group_icon)).getDrawable();
    }

    @Override
    protected void bindChildView(View view, Context context, HistoryGroup group,
            HistoryItem historyItem, int type, int groupPosition, int childPosition, boolean show) {
        switch (type) {
            case CHILD_TYPE_MIDDLE:
                // Looks the item up by position instead of using historyItem, mapping
                // childPosition through getChildRealPosition.
                HistoryItem item = getChild(groupPosition, childPosition);
                if (item != null) {
                    // Child 1 is the first item, so only it gets showTopLine true, which
                    // HistoryListItemView turns into a hidden top divider.
                    item.showTopLine = (childPosition == 1);
                    HistoryListItemView listView = (HistoryListItemView)view;
                    listView.setDatas(item);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public HistoryGroup getGroup(int groupPosition) {
        if (groups != null) {
            return groups.get(groupPosition);
        }
        return null;
    }

    @Override
    public HistoryItem getChild(int groupPosition, int childPosition) {
        // Negative positions are logged and return null before any list lookup.
        if (groupPosition < 0) {
            QLog.d(LOG_TAG, "group postion is not valid!");
            return null;
        }
        if (childPosition < 0) {
            QLog.d(LOG_TAG, "child postion is not valid!");
            return null;
        }
        HistoryGroup group = groups.get(groupPosition);
        if (group != null && group.historyList != null) {
            int count = group.historyList.size();
            // Child 1 maps to item 0, child 2 to item 1, and so on. The range check then drops the
            // bottom row: with 3 items, child 4 maps to 3 and returns null.
            int pos = getChildRealPosition(childPosition);
            if (pos >= 0 && pos < count) {
                return group.historyList.get(pos);
            }
        }
        return null;
    }

    public int getChildRealPosition(int childPosition) {
        // Positions 0 and 1 both map to 0; larger positions shift down by one to skip the top row.
        if (childPosition > 1) {
            return childPosition - 1;
        }
        return 0;
    }

    @Override
    public int getChildTypeCount() {
        return 5;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        HistoryGroup group = groups.get(groupPosition);
        // A null group or an empty or null list makes every child a blank view.
        if (group == null || group.historyList == null || group.historyList.size() == 0) {
            return CHILD_TYPE_NULL;
        }
        if (childPosition == 0) {
            return CHILD_TYPE_TOP;
        }
        // With a non-empty list the count is at least 3, so the top and bottom checks never fall
        // on the same position.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return CHILD_TYPE_BOTTOM;
        }

        return CHILD_TYPE_MIDDLE;
    }

    public void clear() {
        // Expects setGroups to have been called. The groups stay in place with emptied lists, so
        // after notifyDataSetChanged each still shows its two blank frame rows.
        for (HistoryGroup group : groups) {
            if (group.historyList != null && group.historyList.size() > 0) {
                group.historyList.clear();
            }
        }
        notifyDataSetChanged();
    }
}
