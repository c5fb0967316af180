/*
 * Renders one page of fast-reply groups as an inner vertical RecyclerView, driven by the adapter
 * imported from app.chat.adapter, which shares its simple name with the outer adapter in this
 * package. The constructor forwards inner clicks and long clicks to itemClickListener and enables
 * pull-to-load-more. It also fills the empty-state notice and, for draggable pages, attaches an
 * ItemTouchHelper. bindGroups toggles the empty-state views, keeps the list in groups and hands it
 * to the inner adapter. After a drag, the touch callback pairs the new id order with the sort
 * numbers in groups and passes them to sortListener; listeners are read when an event fires, so
 * they may be set after construction.
 */
package com.ctrip.implus.kit.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.view.widget.customrecyclerview.ItemTouchHelperCallback;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.lib.model.SortInfo;
import com.ctrip.implus.lib.network.model.FastReplyGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import app.chat.adapter.FastReplyGroupAdapter;

import java.util.ArrayList;
import java.util.List;

import app.i18n.ChatSettings;

public class FastReplyGroupViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView groupList;
    /**
     * Inner list adapter built with the row layout; created once per holder and reused across
     * binds.
     */
    private final FastReplyGroupAdapter adapter;
    /**
     * Last list passed to bindGroups; the drag callback reads its sort numbers by index.
     */
    List<FastReplyGroup> groups;
    private SortUpdateListener sortListener;
    private OnRecyclerViewItemClickListener<FastReplyGroup> itemClickListener;
    private final RelativeLayout noDataTip;
    private final TextView editNoticeEmpty;
    /**
     * True for the leader page: enables drag sorting and leaves editNoticeEmpty untouched in
     * bindGroups.
     */
    private boolean draggable;

    public FastReplyGroupViewHolder(@NonNull View itemView) {
        // Delegates with true, so the leader page gets drag sorting during construction.
        this(itemView, true);
        this.draggable = true;
    }

    public FastReplyGroupViewHolder(@NonNull View itemView, boolean draggable) {
        super(itemView);
        groupList = itemView.findViewById(IdRes.rv_reply_group_list);
        groupList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        adapter = new FastReplyGroupAdapter(LayoutRes.implus_recycle_item_fast_reply_group);
        // The anonymous listener is raw-typed, so onItemClick and onItemLongClick cast the item to
        // FastReplyGroup before forwarding; itemClickListener is read on each click, so while it
        // is null the event is dropped.
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onGroupClick(View view, int position, FastReplyGroup g) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(position), g}, this, changeQuickRedirect, false, 2275, new Class[]{View.class, Integer.TYPE, FastReplyGroup.class}).isSupported) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, g);
                }
            }

            @Override
            public void onItemClick(View view, int position, Object item) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(position), item}, this, changeQuickRedirect, false, 2278, new Class[]{View.class, Integer.TYPE, Object.class}).isSupported) {
                    return;
                }
                onGroupClick(view, position, (FastReplyGroup) item);
            }

            public void onGroupLongClick(View view, int position, FastReplyGroup g) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(position), g}, this, changeQuickRedirect, false, 2276, new Class[]{View.class, Integer.TYPE, FastReplyGroup.class}).isSupported) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(view, position, g);
                }
            }

            @Override
            public void onItemLongClick(View view, int position, Object item) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(position), item}, this, changeQuickRedirect, false, 2277, new Class[]{View.class, Integer.TYPE, Object.class}).isSupported) {
                    return;
                }
                onGroupLongClick(view, position, (FastReplyGroup) item);
            }
        });
        // The load-more footer starts enabled; stopLoadMore turns it off for the member page.
        adapter.setPullLoadMoreEnable(true);
        groupList.setAdapter(adapter);
        noDataTip = itemView.findViewById(IdRes.rl_no_data_tip);
        editNoticeEmpty = itemView.findViewById(IdRes.edit_notice_empty_state);
        // Text depends on canEditFastReply: true picks the edit notice key, false the leader edit
        // notice key; the view's visibility is changed only by bindGroups on non-draggable pages.
        editNoticeEmpty.setText(ChatSettings.getInstance().canEditFastReply() ? I18nManager.getInstance().getString(null, StringRes2.key_implus_fast_reply_edit_notice) : I18nManager.getInstance().getString(null, StringRes2.key_implus_fast_reply_leader_edit_notice));

        this.draggable = draggable;
        // Drag sorting can be attached only here, at construction; the flag cannot add it later.
        if (draggable) {
            setupDragSort();
        }
    }

    private void setupDragSort() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2269, new Class[0]).isSupported) {
            return;
        }
        // The callback works on the inner adapter and reports the reordered list through
        // updateSort.
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback();
        callback.setRecyclerAdapter(adapter);
        callback.setUpdateSortListener(new ItemTouchHelperCallback.UpdateSortListener<FastReplyGroup>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void updateSort(List<FastReplyGroup> list) {
                if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 2279, new Class[]{List.class}).isSupported) {
                    return;
                }
                // Nothing is submitted unless a sort listener is set and both the new list and
                // groups are non-empty.
                if (sortListener != null && list != null && list.size() != 0 && groups != null && (groups.size() != 0)) {
                    // new order of ids paired with the original sort numbers
                    List<SortInfo> sort = new ArrayList<>();
                    // Each id in the new order takes the sort number at the same index in groups,
                    // so list must have at least groups.size() entries. Example: groups with sort
                    // numbers 1, 2, 3 and a new list C, A, B give (C,1), (A,2), (B,3).
                    for (int i = 0; i < groups.size(); i++) {
                        SortInfo info = new SortInfo();
                        info.setId(list.get(i).getId());
                        info.setSortNo(groups.get(i).getSortNo());
                        sort.add(info);
                    }
                    sortListener.submitSort(sort);
                }
            }
        });
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        // Attaching hands the inner list's touch gestures to the callback set up above.
        touchHelper.attachToRecyclerView(groupList);
    }

    public void stopLoadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2271, new Class[0]).isSupported) {
            return;
        }
        // Turns off the inner adapter's footer; the member page calls this on every bind.
        adapter.setFooterEnabled(false);
    }

    public void bindGroups(List<FastReplyGroup> groups) {
        if (PatchProxy.proxy(new Object[]{groups}, this, changeQuickRedirect, false, 2270, new Class[]{List.class}).isSupported) {
            return;
        }
        // A null list and an empty list both count as no data and show noDataTip.
        noDataTip.setVisibility(groups == null || groups.size() == 0 ? View.VISIBLE : View.GONE);
        if (!draggable) {
            // Only non-draggable pages toggle the empty-state notice, under the same no-data
            // condition.
            editNoticeEmpty.setVisibility(groups == null || groups.size() == 0 ? View.VISIBLE : View.GONE);
        }

        // Stored before the adapter update so a later drag pairs against this list; null is passed
        // on as is.
        this.groups = groups;
        adapter.setDataList(groups);
    }

    public void setAddButtonClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2274, new Class[]{View.OnClickListener.class}).isSupported) {
            return;
        }
        // Looks the button up on each call; the leader page sets this again on every bind.
        itemView.findViewById(IdRes.btn_add_group).setOnClickListener(listener);
    }

    public void hideAddButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2273, new Class[0]).isSupported) {
            return;
        }
        itemView.findViewById(IdRes.btn_add_group).setVisibility(View.GONE);
    }

    /**
     * Plain setter with no patch check; the click forwarder reads the field at click time.
     */
    public void setItemClickListener(OnRecyclerViewItemClickListener<FastReplyGroup> listener) {
        itemClickListener = listener;
    }

    public void setSortListener(SortUpdateListener sortListener) {
        this.sortListener = sortListener;
    }

    public void showEditNotice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2272, new Class[0]).isSupported) {
            return;
        }
        TextView editNotice = itemView.findViewById(IdRes.edit_notice);
        // Uses the same canEditFastReply choice as the constructor's empty-state text, then forces
        // the notice visible; nothing in this class hides it again.
        editNotice.setText(ChatSettings.getInstance().canEditFastReply() ? I18nManager.getInstance().getString(null, StringRes2.key_implus_fast_reply_edit_notice) : I18nManager.getInstance().getString(null, StringRes2.key_implus_fast_reply_leader_edit_notice));
        editNotice.setVisibility(View.VISIBLE);
    }
}
