/*
 * Feeds a two-page RecyclerView with fast-reply groups. setDataList splits the incoming list by
 * owner type into leaderGroups and memberGroups, and the two fixed positions map one to one onto
 * the two view types. onCreateViewHolder and onBindViewHolder only delegate to createHolder and
 * bindHolder. These build a draggable page for position 0, and a page with no drag sorting and no
 * add button for position 1. The three listeners are copied into the page holders at bind time, so
 * they should be set before setDataList triggers a bind. Each method first offers the call to
 * PatchProxy and returns early when a patch handles it.
 */
package com.ctrip.implus.kit.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.lib.network.model.FastReplyGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.LayoutRes;
import java.util.ArrayList;
import java.util.List;

public class FastReplyGroupAdapter extends RecyclerView.Adapter {
    /**
     * Patch hook shared by every PatchProxy.proxy call in this class; while it leaves a call
     * unsupported, the normal method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int TYPE_LEADER = 0;
    private static final int TYPE_MEMBER = 1;

    /**
     * Groups with owner type 3, shown on page 0; cleared and refilled on every setDataList call.
     */
    private final List<FastReplyGroup> leaderGroups = new ArrayList<>();
    /**
     * Every other group, shown on page 1.
     */
    private final List<FastReplyGroup> memberGroups = new ArrayList<>();
    private View.OnClickListener addButtonListener;
    private SortUpdateListener sortListener;
    private OnRecyclerViewItemClickListener<FastReplyGroup> itemClickListener;

    public void setDataList(List<FastReplyGroup> groupList) {
        if (PatchProxy.proxy(new Object[]{groupList}, this, changeQuickRedirect, false, 2266, new Class[]{List.class}).isSupported) {
            return;
        }
        // Both lists are emptied first so repeated calls replace rather than append; groupList
        // must not be null, and an empty list leaves both pages empty.
        leaderGroups.clear();
        memberGroups.clear();
        for (FastReplyGroup g : groupList) {
            // owner type 3 goes to the first (editable) page
            if (g.getOwnerType() == 3) {
                leaderGroups.add(g);
            } else {
                memberGroups.add(g);
            }
        }
        // Rebinds both pages, which pushes the new lists and the current listeners into the
        // holders.
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener<FastReplyGroup> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnAddButtonClickListener(View.OnClickListener listener) {
        this.addButtonListener = listener;
    }

    public void setSortListener(SortUpdateListener sortListener) {
        this.sortListener = sortListener;
    }

    public void bindHolder(@NonNull FastReplyGroupViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[] {holder, new Integer(position) }, this, changeQuickRedirect, false, 2265, new Class[] {FastReplyGroupViewHolder.class, Integer.TYPE }).isSupported) {
            return;
        }
        // position is compared with TYPE_LEADER because page 0 is the leader page; any other
        // position is treated as the member page.
        holder.bindGroups(position == TYPE_LEADER ? leaderGroups : memberGroups);
        holder.setItemClickListener(itemClickListener);
        // Only the leader page gets the sort and add-button listeners; the member page instead
        // turns off its load-more footer, shows the edit notice and hides the add button.
        if (position == TYPE_LEADER) {
            holder.setSortListener(sortListener);
            holder.setAddButtonClickListener(addButtonListener);
        } else {
            holder.stopLoadMore();
            holder.showEditNotice();
            holder.hideAddButton();
        }
    }

    @NonNull
    public FastReplyGroupViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {parent, new Integer(viewType) }, this, changeQuickRedirect, false, 2264, new Class[] {ViewGroup.class, Integer.TYPE });
        if (proxyResult.isSupported) {
            return (FastReplyGroupViewHolder) proxyResult.result;
        }
        // The one-argument constructor makes a draggable holder, while the member page passes
        // false so no drag sorting is attached; both pages inflate the same layout.
        if (viewType == TYPE_LEADER) {
            return new FastReplyGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.implus_fast_reply_edit_page, parent, false));
        } else {
            return new FastReplyGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.implus_fast_reply_edit_page, parent, false), false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[] {holder, new Integer(position) }, this, changeQuickRedirect, false, 2267, new Class[] {RecyclerView.ViewHolder.class, Integer.TYPE }).isSupported) {
            return;
        }
        bindHolder((FastReplyGroupViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {parent, new Integer(viewType) }, this, changeQuickRedirect, false, 2268, new Class[] {ViewGroup.class, Integer.TYPE });
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Always two pages whatever the data, so an empty list still yields two pages showing
        // their empty-state tips.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_LEADER;
            case 1:
                return TYPE_MEMBER;
        }
        // Positions beyond 1 fall through to -1, which a count of two never requests.
        return -1;
    }
}
