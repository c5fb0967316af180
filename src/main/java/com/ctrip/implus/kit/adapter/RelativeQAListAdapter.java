/*
 * Lists AIQuestion entries, each shown as spannable text built from the question and its keyword.
 * Row taps are reported to a QuestionClickListener together with the position. updateData replaces
 * the adapter's list and redraws. Binding is handed to the holder's onBind, which gets the
 * adapter's inflater and listener.
 */
package com.ctrip.implus.kit.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.lib.model.AIQuestion;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RelativeQAListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AIQuestion> questions = null;
    private boolean expanded;
    private boolean loading;
    private String currentKeyword;
    private int layoutMode;
    private String searchText;

    public void setItemClickListener(QuestionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private QuestionClickListener itemClickListener;

    private LayoutInflater inflater;

    public RelativeQAListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        questions = new ArrayList<>();
    }

    /**
     * A null argument just empties the list. The contents are copied, so the caller's list is not
     * held.
     */
    public void updateData(List<AIQuestion> keywords) {
        this.questions.clear();
        if (keywords != null)
            this.questions.addAll(keywords);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(ResourceIds.layout.implus_chat_item_relative_qa, parent, false);
        return new RelativeQAViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder creates only RelativeQAViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RelativeQAViewHolder) holder).onBind(inflater, questions.get(position), position,itemClickListener);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the list is null.
        return questions == null ? 0 : questions.size();
    }

    /**
     * @description 相关问题
     */
    static class RelativeQAViewHolder extends RecyclerView.ViewHolder {
        private TextView questionText;

        public RelativeQAViewHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(ResourceIds.id.tv_question);
        }

        public void onBind(LayoutInflater inflater, final AIQuestion data, final int position,final QuestionClickListener listener) {
            questionText.setText(buildQuestionText(data));
            // The whole row is clickable. Position and data are captured at bind time, and
            // updateData's notifyDataSetChanged rebinds the rows so these stay current.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onClick(position,data);
                    }
                }
            });
        }

        /**
         * A null question gives empty text. Otherwise the question text and keyword go to
         * StringUtils.getSpannableString along with a fixed ARGB color int.
         */
        private SpannableString buildQuestionText(AIQuestion qa) {
            if (qa == null)
                return new SpannableString("");
            String text = qa.getQuestion();
            String keyword = qa.getKeyWord();
            return StringUtils.getSpannableString(text, keyword, 0xFF2C7AFF);
        }
    }

    /**
     * Receives the bound position and question of the tapped row.
     */
    public interface QuestionClickListener{
        void onClick(int position, AIQuestion data);
    }
}
