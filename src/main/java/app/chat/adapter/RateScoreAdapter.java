/*
 * Lays out satisfaction score choices as fixed-width icon tiles with titles. A tap on a tile's
 * icon reports its Score to a listener, but only while rating is enabled. setScores replaces the
 * list, the selected value and the enabled flag together, then rebinds every tile. Each tile shows
 * the selected icon when its score value equals selectedScore, and the normal icon otherwise. Two
 * static helpers collapse a raw score into a coarser three-step or five-step level.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.view.widget.IMTextView;
import com.ctrip.implus.lib.model.Score;

import java.util.List;

public class RateScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int containerWidth;
    private boolean isDialog;
    private LayoutInflater inflater;
    private List<Score> scores;
    /**
     * Matched against Score.getScore() values, not list positions.
     */
    private int selectedScore;
    private boolean enabled;

    public RateScoreAdapter(Context ctx, boolean isDialog, int containerWidth) {
        this.inflater = LayoutInflater.from(ctx);
        this.isDialog = isDialog;
        this.containerWidth = containerWidth;
    }

    /**
     * Traced: 5 or 4 gives 3, 3 gives 2, 2 or 1 gives 1, and 0 or a negative score gives 0.
     */
    public static int scoreToStarLevel(int score) {
        if (score >= 4) return 3;
        if (score == 3) return 2;
        if (score >= 1) return 1;
        return 0;
    }

    /**
     * Traced: 3 or more gives 5, 2 gives 3, 1 gives 1, and anything lower gives 0.
     */
    public static int scoreToRateLevel(int score) {
        if (score >= 3) return 5;
        if (score >= 2) return 3;
        if (score >= 1) return 1;
        return 0;
    }

    /**
     * The width is the dimension resource, capped at an equal share of the container and floored
     * at 45dp. Example: with a 600px container and 5 scores the share is 120px, so a 150px
     * resource becomes 120px. If the floor is larger, tiles may overflow the container.
     */
    public int getItemWidth() {
        int itemW = isDialog ? DensityUtils.getPxForRes(ImkitR.DimenRes2.imkit_dialog_rate_score_width_dialog) : DensityUtils.getPxForRes(ImkitR.DimenRes2.imkit_dialog_rate_score_width);
        itemW = Math.min(itemW, containerWidth / getItemCount());
        return Math.max(itemW, DensityUtils.dp2px(45));
    }

    public interface OnScoreClickListener {
        void onClick(Score score);
    }

    private OnScoreClickListener scoreClickListener;

    public void setOnScoreClickListener(OnScoreClickListener scoreClickListener) {
        this.scoreClickListener = scoreClickListener;
    }

    /**
     * The list reference is stored rather than copied, so the caller must not change it without
     * calling this method again.
     */
    public void setScores(int selectedScore, List<Score> scoreList, boolean enabled) {
        this.selectedScore = selectedScore;
        this.scores = scoreList;
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return scores == null ? 0 : scores.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((RateScoreViewHolder) holder).bindScore(enabled, position, selectedScore, scores, scoreClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The width is fixed when the holder is created, using the item count at that moment.
        // Holders created earlier keep their old width after the count changes.
        View view = inflater.inflate(ImkitR.LayoutRes.imkit_item_rate_score, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getItemWidth();
        return new RateScoreViewHolder(view);
    }

    public static class RateScoreViewHolder extends RecyclerView.ViewHolder {
        private ImageView rateImage;
        private IMTextView rateDesc;

        public RateScoreViewHolder(View itemView) {
            super(itemView);
            rateImage = (ImageView) itemView.findViewById(ImkitR.IdRes.rate_img);
            rateDesc = (IMTextView) itemView.findViewById(ImkitR.IdRes.rate_desc);
        }

        /**
         * Levels outside 2 to 5, including 0 and negatives, fall through to the level-one icon.
         * selectedIconRes below uses the same mapping.
         */
        private int normalIconRes(int scoreLevel) {
            switch (scoreLevel) {
                case 2:
                    return ImkitR.DrawableRes2.imkit_rate_icon_normal_two;
                case 3:
                    return ImkitR.DrawableRes2.imkit_rate_icon_normal_three;
                case 4:
                    return ImkitR.DrawableRes2.imkit_rate_icon_normal_four;
                case 5:
                    return ImkitR.DrawableRes2.imkit_rate_icon_normal_five;
                case 1:
                default:
                    return ImkitR.DrawableRes2.imkit_rate_icon_normal_one;
            }
        }

        private int selectedIconRes(int scoreLevel) {
            switch (scoreLevel) {
                case 2:
                    return ImkitR.DrawableRes2.imkit_rate_icon_select_two;
                case 3:
                    return ImkitR.DrawableRes2.imkit_rate_icon_select_three;
                case 4:
                    return ImkitR.DrawableRes2.imkit_rate_icon_select_four;
                case 5:
                    return ImkitR.DrawableRes2.imkit_rate_icon_select_five;
                case 1:
                default:
                    return ImkitR.DrawableRes2.imkit_rate_icon_select_one;
            }
        }

        /**
         * The enabled flag and the listener are captured at bind time. A change made through
         * setScores only takes effect after the rebind that its notifyDataSetChanged triggers.
         */
        public void bindScore(final boolean enabled, final int position, final int selectedScore, final List<Score> scores, final OnScoreClickListener listener) {
            final Score score = scores.get(position);
            int scoreLevel = score.getScore();
            if (scoreLevel == selectedScore) {
                rateImage.setImageResource(selectedIconRes(scoreLevel));
            } else {
                rateImage.setImageResource(normalIconRes(scoreLevel));
            }

            rateDesc.setVisibility(View.VISIBLE);
            rateDesc.setText(score.getScoreTitle());
            // Only the icon is clickable, not the whole tile. A click while disabled, or with no
            // listener set, is ignored.
            rateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enabled && listener != null)
                        listener.onClick(score);
                }
            });

        }
    }
}
