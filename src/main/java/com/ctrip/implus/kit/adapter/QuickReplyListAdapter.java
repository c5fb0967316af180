/*
 * Shows quick-reply strings as a list, and tapping a row passes its text to a ReplyClickListener.
 * updateDataList swaps in new content and redraws. Rows are inflated with ContextHolder's context,
 * so the adapter needs no Context of its own.
 */
package com.ctrip.implus.kit.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.utils.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyListAdapter extends RecyclerView.Adapter<QuickReplyListAdapter.ReplyViewHolder> {

    private List<String> replies = new ArrayList<>();

    /**
     * A null list empties the adapter rather than failing. The data is copied, so the caller's
     * list is not kept.
     */
    public void updateDataList(List<String> data){
        replies.clear();
        if(data!=null){
            replies.addAll(data);
        }
        notifyDataSetChanged();
    }

    private ReplyClickListener itemClickListener;
    public void setItemClickListener(ReplyClickListener listener){
        itemClickListener = listener;
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with ContextHolder.getContext() instead of a context passed in, which is why
        // the adapter has no constructor argument.
        View itemView = LayoutInflater.from(ContextHolder.getContext()).inflate(ResourceIds.layout.implus_recycle_item_reply,parent,false);
        return new ReplyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReplyViewHolder holder, int position) {
        final String reply = replies.get(position);
        // Null entries still count as rows, but their text and click listener are cleared.
        if(reply!=null){
            holder.contentText.setText(reply);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked when the click happens, so a listener set after binding still
                    // receives taps.
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(reply);
                    }
                }
            });
        }else{
            holder.contentText.setText(null);
            holder.itemLayout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    static class ReplyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private TextView contentText;

        ReplyViewHolder(View itemView) {
            super(itemView);

            itemLayout = FindViewUtils.findView(itemView, ResourceIds.id.rl_item_view);
            contentText = FindViewUtils.findView(itemView, ResourceIds.id.tv_content);
        }
    }

    /**
     * Receives the tapped reply text. Null rows have no click listener, so the text passed here is
     * never null.
     */
    public interface ReplyClickListener{
        void onItemClick(String content);
    }
}
