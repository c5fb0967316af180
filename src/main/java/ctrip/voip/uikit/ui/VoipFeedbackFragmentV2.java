/*
 * Shows a post-call feedback dialog in which the user picks a score, optional suggestion tags, a
 * resolution state and free text, then records them through a tracker and closes the host
 * activity. onCreateView starts fetching per-score explanations and builds the views; when the
 * explanations arrive, refreshRatingViews redraws the score row, whose length and labels come from
 * that list. Picking a score rebuilds the tag chips via showSuggestTags, presets the resolution
 * state via updateResolveStateForRating and redraws the row. The fields rating, resolveState and
 * selectedTags are the shared state that updateSubmitEnabled and submitFeedback read, and styling
 * branches throughout on VoipUiUtils.isTrip() and VoipUiUtils.isRtl().
 */
package ctrip.voip.uikit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.flexbox.FlexboxLayout;

import ctrip.voip.uikit.plugin.ConversationManager;
import ctrip.voip.uikit.plugin.KeyboardWatcher;
import ctrip.voip.uikit.ui.component.CircleImageView;
import ctrip.voip.uikit.ui.component.VoipTextView;

import image.ImageLoader;
import image.ImageLoadCallback;
import tracker.CallTrackerProvider;
import app.tracking.PageTracker;
import model.OrderExplanation;
import resource.ColorIds;
import app.voip.resource.DrawableIds;
import resource.LayoutIds;
import res.StyleIds;
import app.voip.resource.UiKitStringIds;
import app.voip.resource.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import ui.util.ColorUtils;
import ui.util.DeviceUtils;
import ui.util.LocalizedStrings;
import ui.util.ThreadUtils2;
import ui.util.ToastUtils2;
import ui.util.VoipUiUtils;

public class VoipFeedbackFragmentV2 extends DialogFragment implements View.OnClickListener, TextWatcher {
    /**
     * Created in initData; submitFeedback only records feedback when this is non-null.
     */
    private PageTracker feedbackService;
    private int rating; // 用户选中的评分，0 表示未选
    private int maxRating = 5; // 评分档数（最多 5 档）
    /**
     * Holds the raw tag names, not their localized labels; it is created lazily on the first tag
     * click and cleared whenever the score changes.
     */
    private List<String> selectedTags; // 用户选择的具体标签
    /**
     * Existing codes map to the resolve chips: 1 is resolved, 0 is unresolved, 2 is in progress.
     */
    private int resolveState = -1; // -1=未选，0=未解决，1=已解决，2=正在处理
    private String callId;
    private String avatarUrl, userName;
    private String callType;
    private KeyboardWatcher keyboardWatcher;
    private TextView titleView; // 评分标题
    private TextView suggestTitleView; // 建议标签标题
    private View firstDivider;
    private View secondDivider;
    private View thirdDivider;
    private View fourthDivider;
    private EditText suggestInput; // 评价建议输入框
    private TextView suggestLengthView; // 评价建议字符计数显示
    private TextView resolveTitleView; // 问题解决情况标题
    private FlexboxLayout scoreLayout; // 用于容纳评分图标的容器布局
    private FlexboxLayout suggestTagsLayout; // 用于容纳评分对应建议标签的容器布局
    private FlexboxLayout resolveTagsLayout; // 用于容纳“已解决/未解决/正在处理”选项的布局
    private TextView submitButton; // 提交按钮

    private LinearLayout closeLayout;
    private ImageView closeIcon;
    private CircleImageView avatarView;
    private ScrollView commentScroll;
    private RelativeLayout suggestSection;
    private RelativeLayout rateSection;

    /**
     * Assigned in onCreateView before initView, because createResolveTags and refreshRatingViews
     * build views and convert dp through it.
     */
    private Context context;
    /**
     * Entry i describes score i + 1: its label text and its tag list. It stays null until the
     * fetch callback delivers a non-null list.
     */
    private List<OrderExplanation> ratingOptions;
    /**
     * Tags shown for the currently selected score; replaced each time showSuggestTags runs with
     * options available.
     */
    private List<OrderExplanation.ExplanationTag> currentTagOptions;

    /**
     * The framework re-creates fragments through this constructor, which leaves callId, avatarUrl,
     * userName and callType null.
     */
    public VoipFeedbackFragmentV2() {
    }

    /**
     * callId is passed to the explanation fetch and avatarUrl to loadAvatar; the view code shown
     * here never reads userName or callType.
     */
    public VoipFeedbackFragmentV2(String callId, String avatarUrl, String userName, String callType) {
        this.callId = callId;
        this.avatarUrl = avatarUrl;
        this.userName = userName;
        this.callType = callType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless style, so the inflated layout fills the dialog window with no platform
        // dialog chrome.
        setStyle(STYLE_NO_FRAME, StyleIds.uikit_ThemeHolo);

        // The watcher is bound to the host activity and released in onDestroy.
        keyboardWatcher = new KeyboardWatcher(getActivity());
        keyboardWatcher.setListener(new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean show, int height) {
                // Only reacts while the suggestion box has focus, so keyboard changes caused by
                // other inputs leave the scroll position alone.
                if (suggestInput.isFocused()) {
                    // Posted rather than called directly so the scroll runs after the layout
                    // change that the keyboard triggers; scrolling to the bottom keeps the input
                    // visible above the keyboard.
                    commentScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            commentScroll.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so root layout params from the XML are not applied against a
        // container.
        View view = View.inflate(getActivity(), LayoutIds.uikit_fragment_feedback_v2, null);

        // Provisional score count used before explanations load; refreshRatingViews recomputes it
        // from ratingOptions.
        maxRating = VoipUiUtils.isTrip() ? 5 : 3;

        // Asynchronous: the views are built below with default score counts and empty labels, and
        // the callback redraws them once data arrives.
        ConversationManager.getInstance().fetchExplanations(this.callId, new ConversationManager.OrderExplanationCallback() {
            @Override
            public void onLoaded(List<OrderExplanation> explanations) {
                ThreadUtils2.post3(new Runnable() {
                    @Override
                    public void run() {
                        // A null result keeps the defaults; a non-null list replaces the score
                        // row, and the list size decides how many scores are drawn (capped at 5).
                        if (explanations != null) {
                            ratingOptions = explanations;
                            refreshRatingViews();
                            // If the user tapped a score before the data arrived, its tags could
                            // not be shown then, so they are rebuilt now; the context check skips
                            // this once the fragment is detached.
                            if (rating > 0 && getContext() != null) {
                                showSuggestTags(rating);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // Failure keeps the default row, with no labels and no suggestion tags.
                ThreadUtils2.post3(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });

        context = getActivity();

        // initView must run before initData, because initData writes text into the views that
        // initView looks up.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // A fresh tracker is created for each view creation; submitFeedback sends the result
        // through it.
        feedbackService = CallTrackerProvider.getInstance().createTracker();
        // Each label takes its localized value from LocalizedStrings and falls back to the bundled
        // string resource.
        titleView.setText(LocalizedStrings.getText(UiKitStringIds.uikit_key_voip_feedback_title, getString(UiKitStringIds.uikit_feedback_title)));
        suggestTitleView.setText(LocalizedStrings.getText(UiKitStringIds.uikit_key_voip_feedback_suggest_title, getString(UiKitStringIds.uikit_feedback_suggest_title)));
        suggestInput.setHint(LocalizedStrings.getText(UiKitStringIds.uikit_key_voip_feedback_suggest_hint, getString(UiKitStringIds.uikit_feedback_suggest_hint)));
        resolveTitleView.setText(LocalizedStrings.getText(UiKitStringIds.uikit_key_voip_feedback_resolve_title, getString(UiKitStringIds.uikit_feedback_resolve_title)));
        submitButton.setText(LocalizedStrings.getText(UiKitStringIds.uikit_key_voip_call_feed_back_submit, getString(UiKitStringIds.uikit_voip_feed_back_submit)));

        loadAvatar(avatarUrl);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        titleView = view.findViewById(ViewIds.tv_feedback_title);
        resolveTitleView = view.findViewById(ViewIds.tv_resolve_title);
        suggestTitleView = view.findViewById(ViewIds.tv_suggest_title);
        firstDivider = view.findViewById(ViewIds.rate_divider_0);
        secondDivider = view.findViewById(ViewIds.rate_divider_1);
        thirdDivider = view.findViewById(ViewIds.rate_divider_2);
        fourthDivider = view.findViewById(ViewIds.rate_divider_3);
        suggestInput = view.findViewById(ViewIds.et_rate_suggest);
        suggestInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lets the multi-line input scroll its own text: while the text can scroll,
                // ancestors such as the ScrollView are asked not to steal the drag; the request is
                // released on finger up.
                if (v.getId() == ViewIds.et_rate_suggest) {
                    if (isTextScrollable(suggestInput)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false leaves the touch to the EditText's normal handling (cursor,
                // focus, scrolling).
                return false;
            }
        });
        suggestLengthView = view.findViewById(ViewIds.tv_rate_suggest_length);

        scoreLayout = view.findViewById(ViewIds.fl_rate_score);
        suggestTagsLayout = view.findViewById(ViewIds.fl_rate_suggest_tags);
        resolveTagsLayout = view.findViewById(ViewIds.fl_rate_resolve_tags);
        submitButton = view.findViewById(ViewIds.btn_feed_back_submit);
        suggestSection = view.findViewById(ViewIds.rl_suggest_section);
        rateSection = view.findViewById(ViewIds.rl_rate_section);
        avatarView = view.findViewById(ViewIds.rate_avatar);
        commentScroll = view.findViewById(ViewIds.uikit_comment_scroll);

        // Tapping empty parts of these sections reaches onClick's fallback branch, which only
        // hides the keyboard.
        suggestSection.setOnClickListener(this);
        rateSection.setOnClickListener(this);

        closeIcon = view.findViewById(ViewIds.im_close);
        closeLayout = view.findViewById(ViewIds.ll_close);
        closeLayout.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        // 应用主题样式
        applyTheme();

        // At this point ratingOptions is normally still null, so the row is drawn with the default
        // count and blank descriptions.
        refreshRatingViews();
        createResolveTags();
    }

    private void applyTheme() {
        // Two parallel palettes; both branches must set the same set of views, or one theme keeps
        // layout defaults on some elements.
        if (VoipUiUtils.isTrip()) {
            VoipUiUtils.setStatusBarColor(getActivity(), getResources().getColor(ColorIds.uikit_trip_feed_back_dialog_background));

            commentScroll.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_voip_feedback_fragment_background));
            closeIcon.setImageResource(DrawableIds.uikit_trip_ic_close);
            avatarView.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_wihte_circle_background));
            titleView.setTextColor(getResources().getColor(ColorIds.uikit_trip_feed_back_title_text));

            // 输入框
            suggestInput.setTextColor(getResources().getColor(ColorIds.uikit_trip_feed_back_title_text));
            suggestInput.setHintTextColor(getResources().getColor(ColorIds.uikit_trip_feed_back_suggest_hint));
            suggestInput.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_edittext_background));

            suggestTitleView.setTextColor(getResources().getColor(ColorIds.uikit_trip_feed_back_title_text));
            resolveTitleView.setTextColor(getResources().getColor(ColorIds.uikit_trip_feed_back_title_text));

            firstDivider.setBackgroundColor(getResources().getColor(ColorIds.uikit_trip_feed_back_divider));
            secondDivider.setBackgroundColor(getResources().getColor(ColorIds.uikit_trip_feed_back_divider));
            thirdDivider.setBackgroundColor(getResources().getColor(ColorIds.uikit_trip_feed_back_divider));
            fourthDivider.setBackgroundColor(getResources().getColor(ColorIds.uikit_trip_feed_back_divider));

            submitButton.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_voip_feedback_submit_button_background));
            // Starts the submit text in its disabled colour; the drawable background set above
            // carries any per-state styling.
            submitButton.setTextColor(getResources().getColor(ColorIds.uikit_trip_feed_back_submit_button_text_color_disable));
        } else {
            VoipUiUtils.setStatusBarColor(getActivity(), getResources().getColor(ColorIds.uikit_ctrip_feed_back_dialog_background));

            commentScroll.setBackground(getResources().getDrawable(DrawableIds.uikit_ctrip_voip_feedback_fragment_background));
            closeIcon.setImageResource(DrawableIds.uikit_ctrip_ic_close);
            avatarView.setBackground(getResources().getDrawable(DrawableIds.uikit_ctrip_wihte_circle_background));
            titleView.setTextColor(getResources().getColor(ColorIds.uikit_ctrip_feed_back_title_text));

            // 输入框
            suggestInput.setTextColor(getResources().getColor(ColorIds.uikit_ctrip_feed_back_title_text));
            suggestInput.setHintTextColor(getResources().getColor(ColorIds.uikit_ctrip_feed_back_suggest_hint));
            suggestInput.setBackground(getResources().getDrawable(DrawableIds.uikit_ctrip_edittext_background));

            suggestTitleView.setTextColor(getResources().getColor(ColorIds.uikit_ctrip_feed_back_title_text));
            resolveTitleView.setTextColor(getResources().getColor(ColorIds.uikit_ctrip_feed_back_title_text));

            firstDivider.setBackgroundColor(getResources().getColor(ColorIds.uikit_ctrip_feed_back_divider));
            secondDivider.setBackgroundColor(getResources().getColor(ColorIds.uikit_ctrip_feed_back_divider));
            thirdDivider.setBackgroundColor(getResources().getColor(ColorIds.uikit_ctrip_feed_back_divider));
            fourthDivider.setBackgroundColor(getResources().getColor(ColorIds.uikit_ctrip_feed_back_divider));

            submitButton.setBackground(getResources().getDrawable(DrawableIds.uikit_ctrip_voip_feedback_submit_button_background));
            submitButton.setTextColor(getResources().getColor(ColorIds.uikit_ctrip_feed_back_submit_button_text_color_disable));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardWatcher != null) {
            keyboardWatcher.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void hideKeyboard() {
        // Does nothing unless the suggestion box holds focus, so chip and section taps are
        // harmless when no keyboard is up. requireNonNull throws if the fragment is no longer
        // attached to an activity.
        if (suggestInput.isFocused()) {
            InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = getActivity().getCurrentFocus();
            if (imm != null && v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Clearing focus also stops the keyboard listener in onCreate from forcing the scroll
            // to the bottom again.
            suggestInput.clearFocus();
        }
    }

    /**
     * Rebuilds the whole score row from scratch on every call; it is called on setup, after data
     * loads and after each score change, so it must stay idempotent.
     */
    private void refreshRatingViews() {
        if (getContext() == null)
            return;
        if (ratingOptions != null && !ratingOptions.isEmpty()) {
            // Example: 3 explanations give 3 scores, and 7 explanations are capped to 5.
            maxRating = Math.min(ratingOptions.size(), 5);
        } else {
            maxRating = VoipUiUtils.isTrip() ? 5 : 3;
        }
        scoreLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        int rateTextColor = VoipUiUtils.isTrip() ? ColorIds.uikit_trip_feed_back_title_text : ColorIds.uikit_ctrip_feed_back_item_icon_text;
        // Flips the row so the lowest score appears at the right-hand start in right-to-left
        // locales.
        if (VoipUiUtils.isRtl()) {
            scoreLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            scoreLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        for (int i = 0; i < maxRating; i++) {
            View itemView = inflater.inflate(LayoutIds.uikit_feedback_rate_score, scoreLayout, false);
            ImageView iconView = itemView.findViewById(ViewIds.rate_img);
            TextView descView = itemView.findViewById(ViewIds.rate_desc);
            // When VoipUiUtils.isTrip() is true, every item up to the chosen score shows the
            // chosen score's icon; for rating 3 of 5, items 1 to 3 show icon 3 and items 4 and 5
            // show their own default icons.
            if (VoipUiUtils.isTrip()) {
                if (i + 1 <= rating) {
                    iconView.setImageResource(getRateIcon(rating));
                } else {
                    iconView.setImageResource(getDefaultRateIcon(i + 1));
                }
            } else {
                // Otherwise only the chosen item is highlighted; for rating 2 of 3, item 2 uses
                // getRateIcon(2), which clampRating maps to the three-point icon.
                if (rating == (i + 1)) {
                    iconView.setImageResource(getRateIcon(i + 1));
                } else {
                    iconView.setImageResource(getDefaultRateIcon(i + 1));
                }
            }

            descView.setText(getRateDescription(i + 1));
            descView.setTextColor(getResources().getColor(rateTextColor));
            // The tag carries the 1-based score that the click handler reads back.
            itemView.setTag(i + 1);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clickedRating = (int) v.getTag();
                    // Re-tapping the current score skips the rebuild so chosen tags are kept, but
                    // it still reveals the suggestion section.
                    if (clickedRating != rating) {
                        rating = clickedRating;
                        showSuggestTags(clickedRating);
                        updateResolveStateForRating(clickedRating);
                        // Called last because the rebuild discards the view that was clicked.
                        refreshRatingViews();
                    }

                    suggestSection.setVisibility(View.VISIBLE);
                }
            });

            // 将评分选项视图添加到容器
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // flexGrow spreads the items across the row, while the dp maximum stops them getting
            // too wide: 70dp each for five items, 98dp otherwise.
            params.setFlexGrow(1);
            int maxWidth = 98;
            if (maxRating == 5) {
                maxWidth = 70;
            }
            params.setMaxWidth(DeviceUtils.dpToPx(context.getResources().getDisplayMetrics(), maxWidth));
            scoreLayout.addView(itemView, params);
        }
    }

    /**
     * Picks the unselected icon for a 1-based position after clampRating maps it onto the 1-to-5
     * icon scale; outside VoipUiUtils.isTrip() only 1, 5 and a shared middle icon exist.
     */
    private int getDefaultRateIcon(int index) {
        index = clampRating(index);
        if (VoipUiUtils.isTrip()) {
            switch (index) {
                case 5:
                    return DrawableIds.uikit_rate_five_default;
                case 4:
                    return DrawableIds.uikit_rate_four_default;
                case 3:
                    return DrawableIds.uikit_rate_three_default;
                case 2:
                    return DrawableIds.uikit_rate_two_default;
                case 1:
                    return DrawableIds.uikit_rate_one_default;
                default:
                    return DrawableIds.uikit_rate_one_default;
            }
        } else {
            switch (index) {
                case 5:
                    return DrawableIds.uikit_ctrip_rate_five_default;
                case 1:
                    return DrawableIds.uikit_ctrip_rate_one_default;
                default:
                    return DrawableIds.uikit_ctrip_rate_three_default;
            }
        }
    }

    // 根据评分计算选中状态对应的图标资源
    private int getRateIcon(int rating) {
        // Clamped first so short rows reuse the five-point scale; with 3 scores, score 3 maps to 5
        // and returns the five-point icon.
        rating = clampRating(rating);
        switch (rating) {
            case 2:
                return DrawableIds.uikit_rate_two;
            case 3:
                return VoipUiUtils.isTrip() ? DrawableIds.uikit_rate_three : DrawableIds.uikit_ctrip_rate_three;
            case 4:
                return DrawableIds.uikit_rate_four;
            case 5:
                return VoipUiUtils.isTrip() ? DrawableIds.uikit_rate_five : DrawableIds.uikit_ctrip_rate_five;
            default:
                return VoipUiUtils.isTrip() ? DrawableIds.uikit_rate_one : DrawableIds.uikit_ctrip_rate_one; // 默认：1 分
        }
    }

    /**
     * Maps a position in a row of maxRating scores onto the 1-to-5 icon scale. The top position
     * always becomes 5, and with 3 or fewer scores every middle position becomes 3. Examples: with
     * 3 scores, 1, 2 and 3 give 1, 3 and 5; with 4 scores, 4 gives 5 and the others are unchanged;
     * with 5 scores, 7 gives 5. Values below 1 become 1 first.
     */
    private int clampRating(int value) {
        if (value < 1) value = 1;
        if (maxRating < 5) { // 少于 5 档：最高档对应 5 分图标
            if (value == maxRating) return 5;
            if (maxRating < 4) { // 3 档及以下：中间档对应 3 分图标
                if (value > 1 && value < maxRating) return 3;
            }
            return value;
        } else { // 5 档：1-5 原样，超出取 5
            return value <= 5 ? value : 5;
        }
    }

    private String getRateDescription(int rating) {
        // Blank until explanations load, and for any score past the end of the list.
        if (ratingOptions == null || ratingOptions.size() < rating)
            return "";
        OrderExplanation explanation = ratingOptions.get(rating - 1);
        if (explanation == null) return "";
        // With more than three scores, only the two ends are labelled so the narrow items stay
        // uncluttered; for example, with five, only 1 and 5 show text.
        if (maxRating > 3) {
            return (rating == 1 || rating == maxRating) ? LocalizedStrings.getPlainText(explanation.explanationKey, explanation.text) : "";
        } else {
            return LocalizedStrings.getPlainText(explanation.explanationKey, explanation.text);
        }
    }

    /**
     * Builds the three fixed resolution chips once; the text is localized, but each chip's tag
     * holds the numeric resolveState code.
     */
    private void createResolveTags() {
        String text1 = LocalizedStrings.getText(UiKitStringIds.uikit_key_voip_feedback_resolve_tag, getString(UiKitStringIds.uikit_feedback_resolve_tag));
        String text2 = LocalizedStrings.getText(UiKitStringIds.uikit_key_voip_feedback_unsolved_tag, getString(UiKitStringIds.uikit_feedback_unsolved_tag));
        String text3 = LocalizedStrings.getText(UiKitStringIds.uikit_key_voip_feedback_solving_tag, getString(UiKitStringIds.uikit_feedback_solving_tag));

        int textColor = VoipUiUtils.isTrip() ? ColorIds.uikit_trip_rating_tag : ColorIds.uikit_ctrip_rating_tag;
        int bgRes = VoipUiUtils.isTrip() ? DrawableIds.uikit_trip_suggest_tag_bg : DrawableIds.uikit_ctrip_suggest_tag_bg;

        String[] texts = new String[]{text1, text2, text3};
        if (VoipUiUtils.isRtl()) {
            resolveTagsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            resolveTagsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        for (int i = 0; i < texts.length; i++) {
            VoipTextView tagView = new VoipTextView(context);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tagView.setTextColor(ColorUtils.getColorStateList2(context, textColor));
            tagView.setGravity(Gravity.CENTER);
            tagView.setMaxLines(2);
            tagView.setEllipsize(TextUtils.TruncateAt.END);
            tagView.setIncludeFontPadding(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later, long labels can shrink from 14 to 11 dp before the two-line
                // ellipsis applies.
                tagView.setAutoSizeTextTypeUniformWithPresetSizes(new int[]{14, 11}, TypedValue.COMPLEX_UNIT_DIP);
            }

            tagView.setPadding(DeviceUtils.dpToPx(context.getResources().getDisplayMetrics(), 4), 0, DeviceUtils.dpToPx(context.getResources().getDisplayMetrics(), 4), 0);
            tagView.setBackgroundResource(bgRes);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dpToPx(context.getResources().getDisplayMetrics(), 32));
            params.setFlexGrow(1);
            // A 33 percent basis with grow 1 puts the three chips on one row at equal width.
            params.setFlexBasisPercent(33f);

            tagView.setText(texts[i]);
            // The chips are ordered resolved, unsolved, in progress, so their indexes 0, 1 and 2
            // map to the state codes 1, 0 and 2.
            tagView.setTag(i == 1 ? 0 : (i == 2 ? 2 : 1));
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    resolveState = (int) v.getTag();
                    refreshResolveSelection();
                }
            });
            resolveTagsLayout.addView(tagView, params);
        }
    }

    /**
     * Marks exactly the chip whose tag equals resolveState as selected; while the state is still
     * -1 (none chosen), nothing is marked and the submit state is left unchanged.
     */
    private void refreshResolveSelection() {
        if (resolveState < 0) return;
        for (int i = 0; i < resolveTagsLayout.getChildCount(); i++) {
            TextView titleTextView = (TextView) resolveTagsLayout.getChildAt(i);
            // Every child of resolveTagsLayout must be a TextView with an Integer tag, or this
            // cast fails.
            titleTextView.setSelected(resolveState == (int) titleTextView.getTag());
        }
        updateSubmitEnabled();
    }

    private void updateSubmitEnabled() {
        // Submitting needs a score and a resolution state; free text and tags are optional.
        boolean enabled = rating > 0 && resolveState >= 0;
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
        }
    }

    /**
     * Appends a filter and keeps the filters already on the view. The existing array is copied
     * into a LinkedList because Arrays.asList returns a fixed-size list that cannot take add.
     */
    public void addTextFilter(TextView textView, InputFilter filter) {
        if (textView == null || filter == null) {
            return;
        }
        InputFilter[] filters = textView.getFilters();
        if (filters != null) {
            InputFilter[] inputFilters = {};
            List<InputFilter> inputFilterList = new LinkedList<>(Arrays.asList(filters));
            inputFilterList.add(filter);
            if (!inputFilterList.isEmpty()) {
                inputFilters = inputFilterList.toArray(new InputFilter[]{});
            }
            textView.setFilters(inputFilters);
        } else {
            textView.setFilters(new InputFilter[]{filter});
        }
    }

    /**
     * Rebuilds the suggestion chips for the given 1-based score and clears any earlier tag
     * selection, since tags differ from score to score.
     */
    private void showSuggestTags(int rating) {
        if (selectedTags != null) {
            selectedTags.clear();
        }
        // Limits the suggestion to 200 characters; afterTextChanged's counter uses the same 200.
        InputFilter filter = new InputFilter.LengthFilter(200) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return super.filter(source, start, end, dest, dstart, dend);
            }
        };
        addTextFilter(suggestInput, filter);
        if (VoipUiUtils.isRtl()) {
            suggestInput.setTextDirection(View.TEXT_DIRECTION_RTL);
            suggestInput.setGravity(Gravity.END);
        }
        // Registers this fragment's afterTextChanged, which drives the character counter and
        // re-checks the submit state.
        suggestInput.addTextChangedListener(this);
        // 根据评分显示对应的建议标签
        if (ratingOptions == null || ratingOptions.size() < rating) {
            suggestTagsLayout.setVisibility(View.GONE);
            return;
        }
        suggestTagsLayout.removeAllViews();
        currentTagOptions = ratingOptions.get(rating - 1).tags;
        if (currentTagOptions == null || currentTagOptions.isEmpty()) {
            suggestTagsLayout.setVisibility(View.GONE);
            return;
        }
        if (VoipUiUtils.isRtl()) {
            suggestTagsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            suggestTagsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        suggestTagsLayout.setVisibility(View.VISIBLE);

        int textColor = VoipUiUtils.isTrip() ? ColorIds.uikit_trip_rating_tag : ColorIds.uikit_ctrip_rating_tag;
        int bgRes = VoipUiUtils.isTrip() ? DrawableIds.uikit_trip_suggest_tag_bg : DrawableIds.uikit_ctrip_suggest_tag_bg;
        for (OrderExplanation.ExplanationTag explanationTag : currentTagOptions) {
            VoipTextView tagView = new VoipTextView(context);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tagView.setTextColor(ColorUtils.getColorStateList2(context, textColor));
            tagView.setGravity(Gravity.CENTER_VERTICAL);

            // At default or smaller font scales, chips stay on one line with an ellipsis; larger
            // scales let the text wrap rather than cut it off.
            if (getResources().getConfiguration().fontScale <= 1.0f) {
                tagView.setMaxLines(1);
            }

            tagView.setEllipsize(TextUtils.TruncateAt.END);
            tagView.setIncludeFontPadding(true);
            tagView.setPadding(DeviceUtils.dpToPx(context.getResources().getDisplayMetrics(), 8), 0, DeviceUtils.dpToPx(context.getResources().getDisplayMetrics(), 8), 0);
            tagView.setBackgroundResource(bgRes);
            tagView.setText(LocalizedStrings.getPlainText(explanationTag.localizationKey, explanationTag.name));
            // The tag stores the raw name, which is what gets joined into the submitted tag
            // string, while the chip displays the localized text.
            tagView.setTag(explanationTag.name);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    if (selectedTags == null) {
                        selectedTags = new ArrayList<>();
                    }

                    String feedTag = (String) v.getTag();
                    // Chips with an empty name cannot be selected.
                    if (TextUtils.isEmpty(feedTag)) {
                        return;
                    }
                    // Toggles membership, so a second tap removes the tag and clears the
                    // highlight.
                    boolean select = selectedTags.contains(feedTag);
                    if (select) {
                        selectedTags.remove(feedTag);
                    } else {
                        selectedTags.add(feedTag);
                    }
                    tagView.setSelected(!select);
                }
            });

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dpToPx(context.getResources().getDisplayMetrics(), 32));
            // Shrink 0 keeps each chip at its natural width, so overflow wraps to a new line
            // instead of squeezing the chips.
            params.setFlexShrink(0);
            suggestTagsLayout.addView(tagView, params);
        }
    }

    private void loadAvatar(String avatarUrl) {
        ImageLoader imageLoader = VoipUiUtils.getImageLoader();
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The text after the 11-character prefix must be a decimal resource id; a parse
            // failure, or setImageResource throwing, falls back to the default avatar.
            if (avatarUrl.startsWith("drawable://")) {
                try {
                    int resId = Integer.valueOf(avatarUrl.substring(11));
                    avatarView.setImageResource(resId);
                } catch (Exception e) {
                    showDefaultAvatar();
                }
            } else {
                // Only http(s) URLs are fetched, and only when a loader is configured; a failed
                // load shows the default avatar.
                if (imageLoader != null && avatarUrl.startsWith("http")) {
                    imageLoader.load(avatarUrl, new ImageLoadCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            avatarView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onError(String error) {
                            showDefaultAvatar();
                        }
                    });
                }
            }
        } else {
            showDefaultAvatar();
        }
    }

    private void showDefaultAvatar() {
        if (VoipUiUtils.isTrip()) {
            avatarView.setImageResource(DrawableIds.uikit_trip_voip_avatar);
        } else {
            avatarView.setImageResource(DrawableIds.uikit_ctrip_voip_avatar);
        }
    }

    @Override
    public void onClick(View v) {
        // The close control ends the whole host activity, not just this fragment.
        if (v.getId() == ViewIds.ll_close) {
            hideKeyboard();
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == ViewIds.btn_feed_back_submit) {
            hideKeyboard();
            // finish() only schedules the activity's end, so submitFeedback below still runs with
            // the activity attached and can read strings and show its toast.
            if (submitButton.isEnabled()) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                submitFeedback();
            }
        } else {
            // Taps on the section backgrounds just dismiss the keyboard.
            hideKeyboard();
        }
    }

    /**
     * Presets the resolution from the score: with 3 scores, 2 or more counts as resolved; with 5
     * scores, 4 or more does. Any other row size leaves resolveState as it was.
     */
    private void updateResolveStateForRating(int rating) {
        if (maxRating == 3) {
            if (rating >= 2) {
                resolveState = 1;
            } else {
                resolveState = 0;
            }
        } else if (maxRating == 5) {
            if (rating >= 4) {
                resolveState = 1;
            } else {
                resolveState = 0;
            }
        }
        // Also refreshes the submit button, because this may be the first time resolveState
        // becomes valid.
        refreshResolveSelection();
    }

    /**
     * 提交反馈：选中标签以竖线连接，提交后提示感谢
     */
    private void submitFeedback() {
        if (feedbackService != null) {
            String tagStr = null;
            if (selectedTags != null) {
                // Joins raw tag names with "|"; for example, tags A and B give "A|B". With no
                // selection, an empty list gives "" and a null list gives null.
                tagStr = TextUtils.join("|", selectedTags);
            }
            String resolvedTitle = LocalizedStrings.getText(UiKitStringIds.uikit_key_voip_feedback_resolve_tag, getString(UiKitStringIds.uikit_feedback_resolve_tag));
            String unresolvedTitle = LocalizedStrings.getText(UiKitStringIds.uikit_key_voip_feedback_unsolved_tag, getString(UiKitStringIds.uikit_feedback_unsolved_tag));
            String resolvingTitle = LocalizedStrings.getText(UiKitStringIds.uikit_key_voip_feedback_solving_tag, getString(UiKitStringIds.uikit_feedback_solving_tag));
            // The recorded resolution uses the bundled string resource, not the LocalizedStrings
            // value; any state other than 0 or 2 records the resolved text.
            String returnValue = getString(UiKitStringIds.uikit_feedback_resolve_tag);
            if (resolveState == 0) {
                returnValue = getString(UiKitStringIds.uikit_feedback_unsolved_tag);
            }
            if (resolveState == 2) {
                returnValue = getString(UiKitStringIds.uikit_feedback_solving_tag);
            }
            // The tracker receives the score, the tag string, the full suggestion text and the
            // resolution text.
            feedbackService.logError(rating, tagStr, suggestInput.getEditableText().toString(), returnValue);
        }

        ToastUtils2.showToast(getActivity(), LocalizedStrings.getText(UiKitStringIds.uikit_key_voip_callquality_toast, getString(UiKitStringIds.uikit_feedback_appreciate)));
    }

    /**
     * Tells whether the EditText's text is taller than its visible area. scrollH is the layout
     * height minus the height inside the compound paddings; for example, a 300px layout in a 120px
     * view with 10px paddings gives 300 - 100 = 200. When the text fits, scrollH is zero or
     * negative, and scrollY 0 then fails both tests.
     */
    private boolean isTextScrollable(EditText temp) {
        int scrollY = temp.getScrollY();
        // getLayout() is only non-null after the view has been laid out; touches arrive after
        // layout.
        int scrollH = temp.getLayout().getHeight() - (temp.getHeight() - temp.getCompoundPaddingTop() - temp.getCompoundPaddingBottom());
        if (scrollH == 0) {
            return false;
        }
        return scrollY > 0 || scrollY < scrollH - 1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit; the text itself does not affect the submit rule, so this only
        // re-checks the score and resolution state.
        updateSubmitEnabled();
        if (suggestLengthView == null) {
            return;
        }
        // Re-applied on each edit so right-to-left direction and end gravity hold while typing.
        if (VoipUiUtils.isRtl()) {
            suggestInput.setTextDirection(View.TEXT_DIRECTION_RTL);
            suggestInput.setGravity(Gravity.END);
        }
        int inputPadding = DeviceUtils.dpToPx(context.getResources().getDisplayMetrics(), 8);
        int defaultPadding = DeviceUtils.dpToPx(context.getResources().getDisplayMetrics(), 6);
        int lengthPadding = DeviceUtils.dpToPx(context.getResources().getDisplayMetrics(), 18);
        if (s != null && !TextUtils.isEmpty(s.toString())) {
            // Extra bottom padding (18dp) leaves room for the counter below the text; it shrinks
            // back to 6dp when the input is empty.
            suggestInput.setPadding(inputPadding, defaultPadding, inputPadding, lengthPadding);
            suggestLengthView.setVisibility(View.VISIBLE);
            int curLen = TextUtils.isEmpty(s.toString()) ? 0 : s.toString().length();

            int colorRes = VoipUiUtils.isTrip() ? ColorIds.uikit_trip_feed_back_suggest_error : ColorIds.uikit_ctrip_feed_back_suggest_error;
            if (VoipUiUtils.isRtl()) {
                // In right-to-left mode the counter is written limit first, as "200/n". The colour
                // span starts at index 4, just past "200/", so it covers the count.
                String targetText = String.format(Locale.ENGLISH, "%d/%d", 200, curLen);
                SpannableString spr = new SpannableString(targetText);
                // The count is coloured only at the limit, which the 200-character LengthFilter
                // keeps from being exceeded.
                if (curLen == 200) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(context.getColor(colorRes));
                    spr.setSpan(fcs, 4, targetText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                suggestLengthView.setText(spr);
            } else {
                String targetText = String.format(Locale.ENGLISH, "%d/%d", curLen, 200);
                SpannableString spr = new SpannableString(targetText);
                if (curLen == 200) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(context.getColor(colorRes));
                    // In left-to-right mode the span covers the digits of the count; at the limit,
                    // "200/200" has its first three characters coloured.
                    spr.setSpan(fcs, 0, String.valueOf(curLen).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                suggestLengthView.setText(spr);
            }
        } else {
            suggestLengthView.setVisibility(View.GONE);
            suggestInput.setPadding(inputPadding, defaultPadding, inputPadding, defaultPadding);
        }
    }
}
