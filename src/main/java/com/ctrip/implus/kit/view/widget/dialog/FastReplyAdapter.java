package com.ctrip.implus.kit.view.widget.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.lib.network.model.FastReplyGroup;

import app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the quick reply picker: page 0 ("个人") holds the personal groups (owner type 3) and
 * offers the add button when empty; page 1 ("团队") holds every other group.
 */
public class FastReplyAdapter extends RecyclerView.Adapter<FastReplyViewHolder> {
    private static final int PAGE_PERSONAL = 0;
    private static final int PAGE_TEAM = 1;

    private final List<FastReplyGroup> personalGroups = new ArrayList<>();
    private final List<FastReplyGroup> teamGroups = new ArrayList<>();
    private FastReplySelectDialog.OnChildItemClickListener listener;
    private View.OnClickListener addButtonListener;

    public void setListener(FastReplySelectDialog.OnChildItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnAddButtonClickListener(View.OnClickListener listener) {
        this.addButtonListener = listener;
    }

    /**
     * Splits the groups over the two pages by owner type, keeping their order within each page.
     */
    public void setData(List<FastReplyGroup> groups) {
        personalGroups.clear();
        teamGroups.clear();
        for (FastReplyGroup group : groups) {
            if (group.getOwnerType() == 3) {
                personalGroups.add(group);
            } else {
                teamGroups.add(group);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FastReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View page = LayoutInflater.from(parent.getContext()).inflate(R.layout.implus_dialog_fast_reply_select_page, parent, false);
        return new FastReplyViewHolder(page, viewType == PAGE_PERSONAL);
    }

    @Override
    public void onBindViewHolder(@NonNull FastReplyViewHolder holder, int position) {
        if (position == PAGE_PERSONAL) {
            holder.bind(listener, addButtonListener, personalGroups);
        } else {
            holder.bind(listener, teamGroups);
        }
    }

    @Override
    public int getItemCount() {
        // Both pages exist even when a list is empty; each then shows its no-data view.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == PAGE_PERSONAL ? PAGE_PERSONAL : PAGE_TEAM;
    }
}
