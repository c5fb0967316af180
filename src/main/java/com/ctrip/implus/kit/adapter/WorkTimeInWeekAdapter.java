/*
 * Lists weekly work-time entries, each row showing a day label, two time ranges and a delete
 * control. updateWorkTime copies the given entries into the adapter's own list and redraws
 * everything, and onBindViewHolder then reads entries by position. Taps on either range or on
 * delete go to the single OnItemActionListener set through setItemClickListener, along with the
 * entry bound to that row. With no listener set, taps do nothing.
 */
package com.ctrip.implus.kit.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.model.WorkTimeModel;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.utils.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class WorkTimeInWeekAdapter extends RecyclerView.Adapter<WorkTimeInWeekAdapter.ItemHolder> {
    /**
     * The adapter owns this list. updateWorkTime refills it in place, so the caller's list is
     * never kept.
     */
    private List<WorkTimeModel> workTimes = new ArrayList<>();
    private OnItemActionListener itemClickListener;

    public WorkTimeInWeekAdapter(Context context) {
    }

    /**
     * Clears before adding, so the result holds exactly the new entries. The argument must not be
     * null: addAll would throw after the old entries were already cleared.
     */
    public void updateWorkTime(List<WorkTimeModel> workTimes) {
        this.workTimes.clear();
        this.workTimes.addAll(workTimes);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemActionListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(ContextHolder.getContext());
        View viewItem = layoutInflater.inflate(ResourceIds.layout.implus_recycle_item_work_time, parent, false);
        ItemHolder itemHolder = new ItemHolder(viewItem);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder viewHolder, int position) {
        // The click listeners capture this row's entry and are set again on every bind, so a
        // recycled row always reports the entry it currently shows. A null entry skips the whole
        // bind, leaving the row's earlier text and listeners.
        final WorkTimeModel workTime = workTimes.get(position);
        if (null != workTime) {
            viewHolder.weekView.setText(workTime.getWeek());
            // Section A is always shown as "start - end", and String.format prints "null" for any
            // missing value.
            viewHolder.sectionAView.setText(String.format("%s - %s", workTime.getWorkTimeA(), workTime.getOffWorkTimeA()));
            // Section B needs both ends. If either is null it reads "00:00 - 00:00"; for example,
            // start "13:00" with no end still shows "00:00 - 00:00".
            if (null != workTime.getWorkTimeB() && null != workTime.getOffWorkTimeB()) {
                viewHolder.sectionBView.setText(String.format("%s - %s", workTime.getWorkTimeB(), workTime.getOffWorkTimeB()));
            } else {
                viewHolder.sectionBView.setText(String.format("%s - %s", "00:00", "00:00"));
            }

            viewHolder.sectionAView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onSectionTimeAClick(workTime);
                    }
                }
            });

            viewHolder.sectionBView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onSectionTimeBClick(workTime);
                    }
                }
            });

            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onDeleteItemClick(workTime);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return workTimes.size();
    }

    /**
     * Each callback receives the WorkTimeModel of the tapped row, not its position.
     */
    public interface OnItemActionListener {
        void onDeleteItemClick(WorkTimeModel workTime);
        void onSectionTimeAClick(WorkTimeModel workTime);
        void onSectionTimeBClick(WorkTimeModel workTime);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        private TextView      weekView;
        private TextView      sectionAView;
        private TextView      sectionBView;
        private TextView      deleteView;

        public ItemHolder(View itemView) {
            super(itemView);
            weekView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_work_time_week);
            sectionAView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_work_time_section_a);
            sectionBView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_work_time_section_b);
            deleteView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.iv_delete_work_time);
        }
    }
}
