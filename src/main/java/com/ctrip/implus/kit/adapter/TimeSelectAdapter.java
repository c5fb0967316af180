/*
 * Shows a list of strings in a RecyclerView and, depending on SelectMode, lets the user pick none,
 * one or several of them. updateDataList replaces the rows, and onCreateViewHolder and
 * onBindViewHolder hand off to createItemHolder and bindItem. bindItem both draws each row and
 * installs its click handler. Selection lives in two shared fields: selectedPosition for SINGLE
 * mode and selectedList for both modes, and every change is reported through SelectionListener
 * with that same list. setSelectMode and setSelectedPosition only store values, so they take
 * effect when rows are next bound.
 */
package com.ctrip.implus.kit.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class TimeSelectAdapter extends RecyclerView.Adapter {
    /**
     * Passed to PatchProxy by every guarded method; when the guard's result reports isSupported,
     * the patched result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to NONE, in which rows show plain text and ignore clicks.
     */
    private SelectMode selectMode = SelectMode.NONE;
    /**
     * Adapter position of the chosen row in SINGLE mode; -1 matches no position, so no row starts
     * checked.
     */
    private int selectedPosition = -1;
    /**
     * Backing rows, refilled in place by updateDataList and never reassigned.
     */
    private List<String> dataList = new ArrayList<>();
    private SelectionListener selectionListener;
    /**
     * Current selection by value; in SINGLE mode each change clears it before adding. The same
     * instance is handed to the listener, so the listener's reference reflects later clicks.
     */
    private List<String> selectedList = new ArrayList<>();

    public TimeSelectAdapter() {
    }

    /**
     * Copies the given strings into dataList and redraws every row, so later changes to the
     * caller's list are not seen. A null argument throws from addAll. Selection fields are left as
     * they were.
     */
    public void updateDataList(List<String> newStringList) {
        if (PatchProxy.proxy(new Object[]{newStringList}, this, changeQuickRedirect, false, 342, new Class[]{List.class}).isSupported) {
            return;
        }
        dataList.clear();
        dataList.addAll(newStringList);
        notifyDataSetChanged();
    }

    /**
     * Empty or null strings are skipped entirely, leaving the holder's views and click listener as
     * they were from any earlier bind.
     */
    public void bindItem(final ItemViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 344, new Class[]{ItemViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        final String item = dataList.get(position);
        if (!TextUtils.isEmpty(item)) {
            // items are only clickable when a selection mode is active
            boolean enableClick = false;
            // NONE shows only offOrWorkView; SINGLE and MULTI show the time text with a check
            // icon.
            if (selectMode == SelectMode.NONE) {
                holder.checkView.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.GONE);
                holder.offOrWorkView.setVisibility(View.VISIBLE);
                holder.offOrWorkView.setText(item);
            } else {
                holder.checkView.setVisibility(View.VISIBLE);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.offOrWorkView.setVisibility(View.GONE);
                holder.timeView.setText(item);
                enableClick = true;
            }
            // Binding the selected row also re-seeds selectedList: setSelectedPosition(2) followed
            // by a bind of position 2 leaves selectedList holding exactly dataList.get(2).
            if (selectMode == SelectMode.SINGLE) {
                boolean selected = selectedPosition == position;
                if (selected) {
                    holder.checkView.setBackgroundResource(DrawableRes2.implus_ic_select);
                    selectedList.clear();
                    selectedList.add(item);
                } else {
                    holder.checkView.setBackgroundResource(DrawableRes2.implus_select_none);
                }
            } else if (selectMode == SelectMode.MULTI) {
                // MULTI matches by value, so two equal strings at different positions show the
                // same check state and toggle together.
                holder.checkView.setBackgroundResource(selectedList.contains(item)
                        ? DrawableRes2.implus_ic_select : DrawableRes2.implus_select_none);
            }
            if (enableClick) {
                // A fresh listener is set on each bind so it captures this row's item and holder.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 348, new Class[]{View.class}).isSupported) {
                            return;
                        }
                        if (selectMode == SelectMode.SINGLE) {
                            // Takes the holder's current adapter position rather than the position
                            // it was bound with, which can be out of date after inserts or
                            // removals.
                            selectedPosition = holder.getAdapterPosition();
                            // The redraw of check icons happens on a later layout pass, so
                            // selectedList is also updated here for the listener to see the new
                            // item at once.
                            notifyDataSetChanged();
                            if (!selectedList.contains(item)) {
                                selectedList.clear();
                                selectedList.add(item);
                            }
                            if (selectionListener != null) {
                                selectionListener.onChanged(selectedList);
                            }
                        } else if (selectMode == SelectMode.MULTI) {
                            // Toggles by value and repaints only this row's icon instead of
                            // refreshing the whole list.
                            if (selectedList.contains(item)) {
                                selectedList.remove(item);
                                holder.checkView.setBackgroundResource(DrawableRes2.implus_select_none);
                            } else {
                                selectedList.add(item);
                                holder.checkView.setBackgroundResource(DrawableRes2.implus_ic_select);
                            }
                            if (selectionListener != null) {
                                selectionListener.onChanged(selectedList);
                            }
                        }
                    }
                });
            } else {
                // Clearing the listener stops a recycled row from reacting to clicks after the
                // mode is NONE.
                holder.itemLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * Inflates the row with the context from ContextHolder; passing parent with attachToRoot false
     * applies the parent's layout params without adding the view.
     */
    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 343, new Class[]{ViewGroup.class, Integer.TYPE});
        if (patchProxyResult.isSupported) {
            return (ItemViewHolder) patchProxyResult.result;
        }
        View v = LayoutInflater.from(ContextHolder.getContext()).inflate(LayoutRes.implus_recycle_item_time_select, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Row count is the size of dataList unless the patch guard supplies one.
     */
    @Override
    public int getItemCount() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 345, new Class[0]);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return dataList.size();
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Rows already on screen keep their old look until rebound.
     */
    public void setSelectMode(SelectMode selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 346, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        // The cast relies on onCreateViewHolder, which builds holders only through
        // createItemHolder.
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 347, new Class[]{ViewGroup.class, Integer.TYPE});
        if (patchProxyResult.isSupported) {
            return (RecyclerView.ViewHolder) patchProxyResult.result;
        }
        return createItemHolder(parent, viewType);
    }

    /**
     * Does not call the listener; the new choice appears and fills selectedList when that row is
     * next bound.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Looks up the four row views once per inflated row so binding does not search the layout
     * again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private RelativeLayout itemLayout;
        private TextView timeView;
        private ImageView checkView;
        private TextView offOrWorkView;

        ItemViewHolder(View itemView) {
            super(itemView);

            itemLayout = (RelativeLayout) FindViewUtils.findView(itemView, IdRes.rl_item_view);
            timeView = (TextView) FindViewUtils.findView(itemView, IdRes.tv_time);
            checkView = (ImageView) FindViewUtils.findView(itemView, IdRes.iv_check_state);
            offOrWorkView = (TextView) FindViewUtils.findView(itemView, IdRes.tv_off_or_work_time);
        }
    }

    /**
     * Receives the adapter's own selectedList after each click in SINGLE or MULTI mode.
     */
    public interface SelectionListener {
        void onChanged(List<String> selectList);
    }

    /**
     * NONE disables clicks and check icons; SINGLE keeps one chosen row; MULTI toggles any number.
     */
    public enum SelectMode {
        NONE,
        SINGLE,
        MULTI;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
