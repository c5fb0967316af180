/*
 * Shows question models as clickable text rows in a RecyclerView. setQuestions replaces the
 * private list and refreshes. onCreateViewHolder builds a row through createQuestionHolder, and
 * onBindViewHolder routes to bindQuestion, which sets the question text and a click listener on
 * the text view. A click goes through dispatchItemClick to the listener set by
 * setOnItemClickListener, if there is one, with the text view, the bound position and the model.
 * Each method with a PatchProxy call first offers the call to the redirect.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.lib.model.QuestionItemModel;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import app.R;

/**
 * 问题列表适配器<br>
 */

public class QuestionListAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private final List<QuestionItemModel> questions;

    /**
     * Reads the listener at click time, so a listener set after binding still gets clicks; with
     * none set, the click is dropped.
     */
    private void dispatchItemClick(QuestionViewHolder questionViewHolder, int i, QuestionItemModel questionItemModel, View view) {
        if (PatchProxy.proxy(new Object[]{questionViewHolder, new Integer(i), questionItemModel, view}, this, changeQuickRedirect, false, 271, new Class[]{QuestionViewHolder.class, Integer.TYPE, QuestionItemModel.class, View.class}).isSupported) {
            return;
        }
        OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = this.itemClickListener;
        if (onRecyclerViewItemClickListener != null) {
            onRecyclerViewItemClickListener.onItemClick(questionViewHolder.questionText, i, questionItemModel);
        }
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final TextView questionText;

        QuestionViewHolder(View view) {
            super(view);
            this.questionText = FindViewUtils.findView(view, R.id.tv_title);
            // Caps the text width at the screen width minus DensityUtils.dp2px of 150. The cap is
            // computed once, when the holder is created.
            this.questionText.setMaxWidth(DensityUtils.getScreenWidth() - DensityUtils.dp2px(ContextHolder.getContext(), 150));
        }
    }

    /**
     * Optional; while it is null, question clicks do nothing.
     */
    private OnRecyclerViewItemClickListener<QuestionItemModel> itemClickListener;

    public QuestionListAdapter(Context activity) {
        this.context = activity;
        questions = new ArrayList<>();
    }

    /**
     * The click lambda captures the position i and the model at bind time, so a click reports
     * those values until the row is bound again.
     */
    public void bindQuestion(QuestionViewHolder questionViewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{questionViewHolder, new Integer(i)}, this, changeQuickRedirect, false, 267, new Class[]{QuestionViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        QuestionItemModel questionItemModel = this.questions.get(i);
        questionViewHolder.questionText.setText(questionItemModel.getQuestionStr());
        // Setting a new listener on each bind replaces the one left from the holder's previous
        // item.
        questionViewHolder.questionText.setOnClickListener(view -> dispatchItemClick(questionViewHolder, i, questionItemModel, view));
    }

    @NonNull
    public QuestionViewHolder createQuestionHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 266, new Class[]{ViewGroup.class, Integer.TYPE});
        if (proxy.isSupported) {
            return (QuestionViewHolder) proxy.result;
        }
        // Inflates with the adapter's stored context and attachToRoot false, so viewGroup only
        // supplies the layout params.
        return new QuestionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.implus_recycle_item_qa_message, viewGroup, false));
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<QuestionItemModel> onRecyclerViewItemClickListener) {
        this.itemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not show until this is called again.
     */
    public void setQuestions(List<QuestionItemModel> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 265, new Class[]{List.class}).isSupported) {
            return;
        }
        this.questions.clear();
        this.questions.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 268, new Class[0]);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return this.questions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 269, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        // The cast holds for holders built here, because onCreateViewHolder's own body only
        // creates QuestionViewHolder instances.
        bindQuestion((QuestionViewHolder) viewHolder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 270, new Class[]{ViewGroup.class, Integer.TYPE});
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        return createQuestionHolder(viewGroup, i);
    }
}
