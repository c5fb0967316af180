/*
 * Binds one page of quick-reply groups: an ExpandableListView when there are groups, otherwise an
 * empty-state view. The isPersonal flag decides whether the empty view's add button stays visible
 * and gets a click listener. A child click passes the matching FastReplyContent to the dialog's
 * listener. Expand and collapse listeners share expandedGroupIndex so that at most one group is
 * open at a time.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.lib.network.model.FastReplyGroup;

import res.IdRes;
import app.chat.adapter.FastReplyExpandableAdapter;

import java.util.List;

public class FastReplyViewHolder extends RecyclerView.ViewHolder {

    private final ExpandableListView expandableListView;
    private final RelativeLayout noDataView;

    /**
     * Index of the open group, or -1 when none is open; it starts at 0 because bind expands group
     * 0.
     */
    private int expandedGroupIndex;

    private boolean isPersonal;

    public FastReplyViewHolder(@NonNull View itemView) {
        super(itemView);
        expandableListView = itemView.findViewById(IdRes.expand_list);
        noDataView = itemView.findViewById(IdRes.rl_no_data_tip);
        expandedGroupIndex = 0;
        isPersonal = false;
    }

    public FastReplyViewHolder(@NonNull View itemView, boolean isPersonal) {
        this(itemView);
        this.isPersonal = isPersonal;
    }

    /**
     * Converts a group position into the visible row for that group: for example, flat position 5
     * with first visible row 3 gives child 2, and getChildAt returns null when the group is
     * scrolled off screen.
     */
    private View getGroupViewByGroupPosition(int groupPosition) {
        long packedPosition = ExpandableListView.getPackedPositionForGroup(groupPosition);
        int flatPosition = expandableListView.getFlatListPosition(packedPosition);
        int firstVisiblePosition = expandableListView.getFirstVisiblePosition();
        int groupViewIndex = flatPosition - firstVisiblePosition;
        return expandableListView.getChildAt(groupViewIndex);
    }

    /**
     * The add listener is attached only on personal pages, and whether or not the page has groups.
     */
    public void bind(FastReplySelectDialog.OnChildItemClickListener listener, View.OnClickListener addListener,List<FastReplyGroup> groups){
        bind(listener, groups);
        if (isPersonal){
            noDataView.findViewById(IdRes.tv_add_fast_reply).setOnClickListener(addListener);
        }
    }

    public void bind(FastReplySelectDialog.OnChildItemClickListener listener, List<FastReplyGroup> groups){
        // Null and empty lists both show the empty state.
        if (groups == null || groups.size() == 0){
            expandableListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);

            if (!isPersonal){
                // only personal replies can be added from here
                noDataView.findViewById(IdRes.tv_add_fast_reply).setVisibility(View.GONE);
            }

        }else {
            expandableListView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            expandableListView.setGroupIndicator(null);
            expandableListView.setDivider(null);

            // A new adapter is built on every bind, so the list always reflects the groups passed
            // in.
            FastReplyExpandableAdapter expandableAdapter = new FastReplyExpandableAdapter();
            expandableAdapter.setGroups(groups);
            expandableListView.setAdapter(expandableAdapter);
            // Group 0 is expanded before the listeners are installed, which matches the initial
            // expandedGroupIndex of 0.
            expandableListView.expandGroup(0);

            // 设置监听器，实现ExpandableListView的item点击
            expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                // 处理item的点击事件
                if (listener != null){
                    listener.onChildItemClick(expandableAdapter.getFastReplyContent(groupPosition,childPosition));
                }
                // Returning true marks the child click as handled.
                return true;
            });

            //每次只能展开一个一级菜单
            expandableListView.setOnGroupExpandListener(groupPosition -> {
                // Example: group 0 is open and the user expands group 2. collapseGroup(0) fires
                // the collapse listener, which sets the index to -1, and then the index becomes 2.
                if (expandedGroupIndex != -1) {
                    expandableListView.collapseGroup(expandedGroupIndex);
                }
                expandedGroupIndex = groupPosition;
            });
            expandableListView.setOnGroupCollapseListener(groupPosition -> {
                // Only clears the index when the open group itself is collapsed, so the next
                // expansion has nothing to collapse.
                if (expandedGroupIndex == groupPosition)
                    expandedGroupIndex = -1;
            });

        }
    }

}
