/*
 * Lists question items as tappable titles. updateMembers copies the given questions into the
 * adapter's list and redraws all rows. Each bind sets the title and a click listener that passes
 * the title view, the position and the question to the item click listener.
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
import com.ctrip.implus.lib.model.QuestionItemModel;

import java.util.ArrayList;
import java.util.List;

public class QAMesageListAdapter extends RecyclerView.Adapter<QAMesageListAdapter.QAMessageViewHolder> {

    private Context context;
    private List<QuestionItemModel> questions;

    public QAMesageListAdapter(Context context){
        this.context = context;
        questions = new ArrayList<>();
    }

    /**
     * data must be non-null. Its contents are copied, so later changes to the caller's list do not
     * affect the rows.
     */
    public void updateMembers(List<QuestionItemModel> data){
        questions.clear();
        questions.addAll(data);
        notifyDataSetChanged();
    }

    private OnRecyclerViewItemClickListener<QuestionItemModel> itemClickListener;
    public void setItemClickListener(OnRecyclerViewItemClickListener<QuestionItemModel> listener){
        itemClickListener = listener;
    }

    @Override
    public QAMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(ResourceIds.layout.implus_recycle_item_qa_message,parent,false);
        return new QAMessageViewHolder(itemView);
    }

    /**
     * Only the title view is clickable, not the whole row. The position and question are captured
     * at bind time, and updateMembers calls notifyDataSetChanged so every row rebinds with current
     * values.
     */
    @Override
    public void onBindViewHolder(final QAMessageViewHolder holder, final int position) {
        final QuestionItemModel question = questions.get(position);
        holder.titleText.setText(question.getQuestionStr());
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when the click happens, so it can be set or replaced
                // after rows are bound.
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(holder.titleText,position,question);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    static class QAMessageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        QAMessageViewHolder(View itemView) {
            super(itemView);

            titleText = FindViewUtils.findView(itemView, ResourceIds.id.tv_title);
        }
    }
}
