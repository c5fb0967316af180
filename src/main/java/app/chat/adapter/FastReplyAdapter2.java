/*
 * Shows a list of input predictions as tappable quick-reply rows and reports taps to a listener
 * along with the row position. setPredictions copies the given items into the adapter's own list
 * and redraws every row. Each row is bound by FastReplyViewHolder, which has two display modes.
 * Without an ask count, the question goes in a plain text view with its keyword highlighted. With
 * one, it goes in an ellipsizing view together with that count.
 */
package app.chat.adapter;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.view.widget.EllipsizeTextView;
import com.ctrip.implus.lib.model.InputPrediction;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FastReplyAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds its own copy of the items, so later changes to the caller's list do not show until
     * setPredictions is called again.
     */
    private final List<InputPrediction> predictions = new ArrayList<InputPrediction>();
    private OnPredictionClickListener   listener;
    private boolean showTip;
    private final boolean                     showIndicator;

    public FastReplyAdapter2(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public interface OnPredictionClickListener {
        public void onClick(int position, InputPrediction prediction);
    }

    public void setOnPredictionClickListener(OnPredictionClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list clears the adapter. The full notifyDataSetChanged rebinds every visible row with
     * the new contents.
     */
    public void setPredictions(List<InputPrediction> predictionList) {
        predictions.clear();
        if (predictionList != null) {
            predictions.addAll(predictionList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return predictions != null ? predictions.size() : 0;
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates FastReplyViewHolder instances,
     * and there is a single view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FastReplyViewHolder) holder).bindPrediction(predictions.get(position), position, listener, showTip, showIndicator);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets the parent supply layout params without attaching the view;
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(ImkitR.LayoutRes.implus_chat_item_relative_qa, parent, false);
        return new FastReplyViewHolder(view);
    }

    public static class FastReplyViewHolder extends RecyclerView.ViewHolder {
        private final TextView  fastReplyView;
        private final ImageView tipIconView;
        private final ImageView indicatorView;
        /**
         * Not final because it is looked up lazily, the first time a prediction with an ask count
         * is bound to this holder.
         */
        private EllipsizeTextView questionView;

        public FastReplyViewHolder(View itemView) {
            super(itemView);
            fastReplyView = (TextView) itemView.findViewById(ImkitR.IdRes.tv_fast_reply);
            tipIconView = (ImageView) itemView.findViewById(ImkitR.IdRes.iv_input_tip_icon);
            indicatorView = (ImageView) itemView.findViewById(ImkitR.IdRes.fast_reply_indicator);

        }

        /**
         * A null prediction yields an empty span. Otherwise StringUtils marks the keyword inside
         * the question using the fixed ARGB colour constant.
         */
        private SpannableString buildQuestionSpan(InputPrediction prediction) {
            SpannableString spannableText = null;
            if (prediction == null) {
                spannableText = new SpannableString("");
            } else {
                String text = prediction.getQuestion();
                spannableText = StringUtils.getSpannableString(text, prediction.getKeyWord(), 0xFF2C7AFF);
            }
            return spannableText;
        }

        public void bindPrediction(final InputPrediction prediction, final int position, final OnPredictionClickListener listener, boolean showTip, final boolean showIndicator) {
            if (prediction == null) {
                fastReplyView.setText("");
            } else {

                // A null ask count selects the plain view. If this holder earlier showed an asked
                // prediction, the cached questionView is hidden so only one text view is visible.
                if (prediction.getNumAsked() == null) {
                    fastReplyView.setVisibility(View.VISIBLE);
                    if (questionView != null) {
                        questionView.setVisibility(View.GONE);
                    }
                    fastReplyView.setText(buildQuestionSpan(prediction));
                } else {
                    fastReplyView.setVisibility(View.GONE);
                    // Found on first use and kept, so the hide step in the other branch can reach
                    // it when the holder is recycled.
                    questionView = (EllipsizeTextView) itemView.findViewById(ImkitR.IdRes.tv_question);
                    questionView.setVisibility(View.VISIBLE);
                    questionView.setKeyword(prediction.getKeyWord());
                    // The keyword is passed separately for highlighting, and the ask count is
                    // appended in parentheses after the question text.
                    questionView.setText(prediction.getQuestion() + "(被问" + prediction.getNumAsked() + "次)");
                }

                if (!showIndicator) {
                    indicatorView.setVisibility(View.VISIBLE);
                    // The type is compared without regard to case, so "vagent" and "VAgent" also
                    // get the individual icon; every other type, including null, gets the team
                    // icon.
                    if ("VAGENT".equalsIgnoreCase(prediction.getType())) {
                        indicatorView.setImageResource(ImkitR.DrawableRes2.implus_fast_reply_group_individual);
                    } else {
                        indicatorView.setImageResource(ImkitR.DrawableRes2.implus_fast_reply_group_team);
                    }
                }
            }
            // The listener is set again on each bind, so a recycled row reports the position and
            // prediction it was last bound with.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(position, prediction);
                    }
                }
            });

            // Visibility is set in both branches so that a recycled row does not keep the previous
            // row's tip state.
            if (showTip) {
                tipIconView.setVisibility(View.VISIBLE);
            } else {
                tipIconView.setVisibility(View.GONE);
            }
        }
    }
}
