/*
 * Lists score tags as toggleable labels and keeps the user's choice in a separate selection list.
 * updateData replaces the tags and clears the selection. Binding marks a label selected when a
 * chosen tag has the same id, and tapping a label flips its selected state and adds or removes the
 * tag through addSelectedData and removeSelectedData. getSelectedInfos hands the selection to the
 * caller.
 */
package com.ctrip.implus.kit.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.lib.model.ScoreTagNode;
import com.ctrip.implus.lib.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: ChatScoreTagsAdapter.java
 * @Description: 会话评价标签
 */
public class ChatScoreTagsAdapter extends RecyclerView.Adapter<ChatScoreTagsAdapter.TagViewHolder> {
    private LayoutInflater inflater;
    private OnRecyclerViewItemClickListener clickListener;

    private List<ScoreTagNode> tags;
    /**
     * Matched to tags by id rather than by identity, and kept to one entry per id by
     * addSelectedData.
     */
    private List<ScoreTagNode> selectedTags;

    public ChatScoreTagsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        tags = new ArrayList<ScoreTagNode>();
        selectedTags = new ArrayList<ScoreTagNode>();
    }

    /**
     * 评价点击监听器
     *
     * @param clickListener
     */
    public void setScoreClickListener(OnRecyclerViewItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 更新评价标签
     *
     * @param tags
     */
    public void updateData(List<ScoreTagNode> tags) {
        // Cleared first so that a selection never refers to tags from a previous list.
        selectedTags.clear();
        this.tags.clear();
        this.tags.addAll(tags);
        this.notifyDataSetChanged();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(ResourceIds.layout.implus_recycle_item_score_tag, parent, false);
        TagViewHolder mHolder = new TagViewHolder(v);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, int position) {
        final ScoreTagNode tag = tags.get(position);
        if (tag != null) {
            holder.tagText.setText(tag.getCategoryDesc());
            boolean selected = false;
            // A tag counts as selected if any non-null selected node has the same id.
            if (CollectionUtils.isNotEmpty(selectedTags)) {
                for (ScoreTagNode node : selectedTags) {
                    if (node == null) continue;
                    if (node.getId() == tag.getId()) {
                        selected = true;
                    }
                }
            }
            if (selected) {
                holder.tagText.setSelected(true);
            } else {
                holder.tagText.setSelected(false);
            }
            holder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle updates the view and the selection list directly without
                    // notifying, so the row is not rebound.
                    if (holder.tagText.isSelected()) {
                        holder.tagText.setSelected(false);
                        removeSelectedData(tag);
                    } else {
                        holder.tagText.setSelected(true);
                        addSelectedData(tag);
                    }
                }
            });
        }
    }

    /**
     * 添加标签数据
     *
     * @param data
     */
    public void addSelectedData(ScoreTagNode data) {
        // Null is ignored, and a tag whose id is already selected is not added again, so repeated
        // taps keep one entry per id.
        if (data == null) return;

        boolean exist = false;
        for (ScoreTagNode node : selectedTags) {
            if (node == null) continue;
            if (node.getId() == data.getId()) {
                exist = true;
            }
        }
        if (!exist) {
            selectedTags.add(data);
        }
    }

    /**
     * 移除数据
     *
     * @param data
     */
    public void removeSelectedData(ScoreTagNode data) {
        if (data == null) return;
        ScoreTagNode realRemoveTag = null;
        // Only the first entry with a matching id is removed; the stored node is removed rather
        // than the argument, since the two may be different objects with the same id.
        for (ScoreTagNode node : selectedTags) {
            if (node == null) continue;
            if (node.getId() == data.getId()) {
                realRemoveTag = node;
                break;
            }
        }
        if (realRemoveTag != null) {
            selectedTags.remove(realRemoveTag);
        }
    }

    /**
     * 获取选中标签的信息集合
     * @return
     */
    public List<ScoreTagNode> getSelectedInfos() {
        // Returns the adapter's own list, so the caller sees later toggles and any change it makes
        // alters the selection.
        return selectedTags;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tagText;

        public TagViewHolder(View view) {
            super(view);
            tagText = (TextView) FindViewUtils.findView(view, ResourceIds.id.tv_tag);

        }
    }

    /**
     * @Description: 标签点击监听器
     */
    public interface TagClickListener {
        public void onClick(int type);
    }
}
