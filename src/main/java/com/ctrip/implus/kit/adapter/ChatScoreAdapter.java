/*
 * Shows a fixed row of score icons and reports taps on them. updateData stores the current score
 * and whether taps are enabled, then rebinds every item. Each holder picks a selected or plain
 * icon from its position and the score, and passes clicks with the 0-based position to the
 * listener.
 */
package com.ctrip.implus.kit.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;

/**
 * @Title: ChatScoreAdapter.java
 * @Description: 会话评价适配器
 */
public class ChatScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item count for every instance; being public and static, changing it changes all of these
     * adapters.
     */
    public static int scoreCount = 5;

    private boolean enabled;
    /**
     * Number of leading icons drawn as selected; 0 selects none.
     */
    private int score;
    private LayoutInflater inflater;
    private com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener scoreClickListener;

    public ChatScoreAdapter(Context context, boolean enabled) {
        inflater = LayoutInflater.from(context);
        this.enabled = enabled;
        this.notifyDataSetChanged();
    }

    public void setScoreClickListener(com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener scoreClickListener) {
        this.scoreClickListener = scoreClickListener;
    }

    /**
     * 更新评价view
     *
     * @param score
     * @param enabled
     */
    public void updateData(int score, boolean enabled) {
        // Both values are read only at bind time, so the full notify is what makes them take
        // effect.
        this.score = score;
        this.enabled = enabled;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(ResourceIds.layout.implus_recycle_item_score, parent, false);
        return new ScoreViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ScoreViewHolder) holder).onBind(enabled, position, score, scoreClickListener);
    }

    @Override
    public int getItemCount() {
        return scoreCount;
    }


    static class ScoreViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ScoreViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(ResourceIds.id.score_item_img);
        }

        public void onBind(final boolean enabled, final int position, final int score, final com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener scoreClickListener) {
            // Example: score 3 gives positions 0 to 2 the selected icon for score 3, while
            // positions 3 and 4 get the plain icons for values 4 and 5.
            if (position < score) {
                imageView.setImageResource(getSelectedIcon(score));
            } else {
                imageView.setImageResource(getIcon(position + 1));
            }
            // enabled and the listener are captured at bind time, so a later change applies only
            // after rebinding.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enabled && scoreClickListener != null) {
                        // Passes the icon view, the 0-based position and null; the chosen score
                        // value is position plus one.
                        scoreClickListener.onItemClick(imageView, position, null);
                    }
                }
            });
        }

        private int getSelectedIcon(int score) {
            // Values 2 to 5 each have their own icon; 1 and any value outside that range fall
            // through to the lowest.
            if (score == 5) {
                return ResourceIds.drawable.implus_icon_score_very_good_selected;
            } else if (score == 4) {
                return ResourceIds.drawable.implus_icon_score_good_selected;
            } else if (score == 3) {
                return ResourceIds.drawable.implus_icon_score_general_selected;
            } else if (score == 2) {
                return ResourceIds.drawable.implus_icon_score_bad_selected;
            } else {
                return ResourceIds.drawable.implus_icon_score_very_bad_selected;
            }
        }

        /**
         * Same mapping as getSelectedIcon but with unselected drawables, called with position plus
         * one.
         */
        private int getIcon(int score) {
            if (score == 5) {
                return ResourceIds.drawable.implus_icon_score_very_good;
            } else if (score == 4) {
                return ResourceIds.drawable.implus_icon_score_good;
            } else if (score == 3) {
                return ResourceIds.drawable.implus_icon_score_general;
            } else if (score == 2) {
                return ResourceIds.drawable.implus_icon_score_bad;
            } else {
                return ResourceIds.drawable.implus_icon_score_very_bad;
            }
        }
    }

    /**
     * @Description: 评价点击监听器
     */
    public interface ScoreClickListener {
        public void onClick(int score);
    }


}
