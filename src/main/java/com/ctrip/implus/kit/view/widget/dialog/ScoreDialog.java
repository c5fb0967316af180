/*
 * A bottom-sheet dialog that lets a user rate a chat service session on a star scale, mark the
 * issue as solved or unsolved, pick suggestion tags and type a suggestion of up to 200 characters,
 * then submit the rating to the server. The intended sequence is: construct it with the
 * conversation, call initData to choose robot or agent mode and fill the avatar and title, then
 * call requestScoreTagsAndShowDialog. That last call fetches the score list and tags, renders them
 * through actionRender and only then shows the dialog. Each interaction funnels into setupSubmit,
 * which enables the submit button once both a score and a solved choice exist. Submitting first
 * re-checks the session's status through checkScoreStatus and then posts the form in submitScore.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.common.lib.logcat.L;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.request.ScoreSubmitRequest;
import app.chat.request.ScoreTagListRequest;

import com.ctrip.implus.kit.events.SendSumbitScoreEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.FixedLinearLayoutManager;
import com.ctrip.implus.kit.view.widget.IMEditText;
import com.ctrip.implus.kit.view.widget.IMKitFlexBoxLayout;
import com.ctrip.implus.kit.view.widget.IMTextView;
import com.ctrip.implus.kit.view.widget.i18n.IMPlusI18nTextView;
import com.ctrip.implus.kit.view.widget.iconfont.IconFontView;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Contact;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.Score;
import com.ctrip.implus.lib.model.ScoreDate;
import com.ctrip.implus.lib.model.ScoreStatusInfo;
import com.ctrip.implus.lib.model.ScoreTag;
import com.ctrip.implus.lib.model.ScoreTagInfo;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.GroupMembersUtils;
import com.ctrip.implus.lib.utils.OSUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.ColorRes2;
import res.DimenRes2;
import res.DrawableRes2;
import res.IdRes2;
import res.LayoutRes2;
import res.StringRes2;

import app.chat.adapter.RateScoreAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.im.sdk.GroupApi;
import app.im.sdk.IMPlusClient;
import app.im.sdk.MessageApi;

import app.i18n.UserSession;

import request.ApiRequest;

/**
 * 评价对话框
 */
public class ScoreDialog extends BaseBottomDialog implements TextWatcher {

    /**
     * Upper bound used by submitScore to reject out-of-range values of mScore before building the
     * request.
     */
    public static int MAX_SCORE = 5;
    /**
     * Shared redirect handed to PatchProxy; when a proxied call reports isSupported, each method
     * returns the proxied result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View contentView;
    private IMTextView rateTitle;
    private IMPlusI18nTextView rateSubmit;
    private IMTextView rateSuggestTitle;
    private IMTextView rateSugLength;
    private IMEditText rateSuggest;
    private View vDivider2;
    private IMKitFlexBoxLayout fbSuggestTags;
    private IMKitFlexBoxLayout fbSolveTags;
    private IMTextView rateSolveTitle;
    private ImageView rateAvatar;
    private RecyclerView rvScore;
    private ScrollView contentScroller;

    private IconFontView rateClose;

    /**
     * Limit applied both by the LengthFilter on the suggestion box and by the counter text built
     * in afterTextChanged.
     */
    private final int MAX_LENGTH = 200; //建议最大字数
    /**
     * These two values are stored as view tags on the two solved/unsolved buttons and compared
     * against isSolved to decide which button is selected.
     */
    private static final int Q_SOLVED = 1;//解决
    private static final int Q_UNSOLVED = 0;//未解决

    private Conversation conversation;
    private ResultCallBack callBack; //对话框关闭时的回调

    /**
     * Only "INSERVICE" is compared against later; any other value, including null, makes
     * submitScore fall back to the "ROBOT" score type.
     */
    private String sessionMode; //会话模式，ROBOT 机器人/ INSERVICE 坐席
    private String agentUid; //是坐席是上传，机器人时候上传机器人的uid
    private String robotUid; //机器人的uid
    private boolean isRobotMode;//当前是否为机器人模式

    /**
     * Supplies the session id, work sheet id, score type, trigger source and agent uid to
     * submitScore and checkScoreStatus, so initData must run before the user can submit.
     */
    private ScoreStatusInfo scoreStatusInfo; //评价业务模型

    /**
     * Stays null until requestScoreTagsAndShowDialog gets a successful reply, and actionRender and
     * the score click handler read it without a null check.
     */
    private ScoreDate scoreDate;//评分和标签数据
    private RateScoreAdapter rateScoreAdapter;

    /**
     * Zero or below means no score has been chosen yet; onScored and setupSubmit both treat only
     * positive values as a valid selection.
     */
    private int mScore;
    /**
     * Turned off permanently the first time the user taps a solved/unsolved button, so later score
     * changes no longer overwrite the user's explicit choice.
     */
    private boolean autoSetSolved = true; // 设置是否解决了时是否是自动

    /**
     * -1 means nothing has been chosen; otherwise it holds Q_SOLVED (1) or Q_UNSOLVED (0).
     * submitScore sends true only for 1.
     */
    private int isSolved = -1; //是否解决了

    /**
     * Holds the texts of the currently selected suggestion tags in tap order. It is cleared
     * whenever the tag row is rebuilt for a new score.
     */
    private List<String> suggestTags = new ArrayList<>();

    /**
     * 创建评价对话框
     *
     * @param conversation 当前会话
     * @param sessionMode  会话模式
     * @param agentUid     坐席uid
     */
    public ScoreDialog(@NonNull Context context, @NonNull Conversation conversation, String sessionMode, String agentUid) {
        // Delegates to the single-argument constructor so the base dialog is set up before the
        // session fields are stored.
        this(context);
        this.conversation = conversation;
        this.sessionMode = sessionMode;
        this.agentUid = agentUid;

        // Any dismissal reports SUCCESS to the caller's callback, whether or not a score was
        // submitted. This includes the cancel() calls from the close icon and the background,
        // because an Android dialog's cancel goes through dismiss.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 3622, new Class[]{DialogInterface.class}).isSupported) {
                    return;
                }
                if (ScoreDialog.this.callBack != null) {
                    ScoreDialog.this.callBack.onResult(ResultCallBack.StatusCode.SUCCESS, null, null);
                }
            }
        });
    }

    /**
     * Leaves conversation null, which makes initData skip the avatar and title setup and
     * submitScore refuse to submit.
     */
    public ScoreDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 创建对话框view
     */
    @Override
    View getDialogView(Context context) {
        // Inflates the score layout, caches every child view the other methods use, and returns
        // the root view.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3593, new Class[]{Context.class});
        if (result.isSupported) {
            return (View) result.result;
        }

        // The layout is inflated without a parent, so the root's own layout parameters come from
        // the base dialog rather than from a container.
        contentView = LayoutInflater.from(context.getApplicationContext()).inflate(LayoutRes2.imkit_dialog_score_v3, null);
        // A click that reaches the root view itself, outside any child that handles clicks, closes
        // the dialog the same way as the close icon.
        contentView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3635, new Class[]{View.class}).isSupported) {
                    return;
                }
                cancel();
            }
        });

        rateTitle = contentView.findViewById(IdRes2.rate_title);
        rateSubmit = contentView.findViewById(IdRes2.rate_submit);
        rateSuggestTitle = contentView.findViewById(IdRes2.rate_suggest_title);
        rateSugLength = contentView.findViewById(IdRes2.rate_suggest_length);

        rateSuggest = contentView.findViewById(IdRes2.rate_suggest);
        // A 1.08 line-spacing multiplier adds a little space between lines of the multi-line
        // suggestion text.
        rateSuggest.setLineSpacing(0, 1.08f);

        fbSolveTags = contentView.findViewById(IdRes2.rate_solve_tags);
        fbSuggestTags = contentView.findViewById(IdRes2.rate_suggest_tags);
        rateSolveTitle = contentView.findViewById(IdRes2.rate_solve_title);
        rateAvatar = contentView.findViewById(IdRes2.rate_avatar);
        rvScore = contentView.findViewById(IdRes2.rate_score);
        contentScroller = contentView.findViewById(IdRes2.score_scroll);
        vDivider2 = contentView.findViewById(IdRes2.rate_divider_2);

        rateClose = contentView.findViewById(IdRes2.rate_close);
        // The close icon is an icon-font glyph, so its look comes from a string resource drawn in
        // the icon font rather than from a drawable.
        rateClose.setText(getContext().getResources().getString(StringRes2.implus_iconfont_close));
        rateClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3636, new Class[]{View.class}).isSupported) {
                    return;
                }
                cancel();
            }
        });

        return contentView;
    }

    /**
     * 初始化评价模型
     */
    public void initData(ScoreStatusInfo scoreStatusInfo) {
        // Stores the status model, converts its score into the adapter's level scale, and then
        // sets up either robot or agent mode.
        if (PatchProxy.proxy(new Object[]{scoreStatusInfo}, this, changeQuickRedirect, false, 3592, new Class[]{ScoreStatusInfo.class}).isSupported) {
            return;
        }

        this.scoreStatusInfo = scoreStatusInfo;
        if (scoreStatusInfo != null) {
            // When no status model is passed, mScore keeps its previous value, which is 0 for a
            // new dialog.
            mScore = RateScoreAdapter.scoreToRateLevel(scoreStatusInfo.getScore());
        }

        //根据不同的类型设置不同的头像评价信息
        if (conversation != null && scoreStatusInfo != null) {
            // The score type decides the mode with a case-insensitive match, so "robot" and
            // "ROBOT" both select robot mode. isRobotMode is later read by
            // requestScoreTagsAndShowDialog and submitScore, so initData has to run before them.
            isRobotMode = StringUtils.isEqualsIgnoreCase(scoreStatusInfo.getScoreType(), "ROBOT");
            if (isRobotMode) {
                //机器人评价
                this.sessionMode = "ROBOT";
                // The robot's uid and avatar come from an asynchronous lookup of the group admins,
                // so robotUid stays null until that callback runs.
                getRobotMember(new ResultCallBack<GroupMember>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(StatusCode code, final GroupMember robotMember, String message) {
                        if (PatchProxy.proxy(new Object[]{code, robotMember, message}, this, changeQuickRedirect, false, 3632, new Class[]{StatusCode.class, GroupMember.class, String.class}).isSupported) {
                            return;
                        }

                        // The group callback may arrive off the main thread, so the view updates
                        // are posted to the UI thread.
                        ThreadUtils.runOnUiThread(() -> {
                            if (PatchProxy.proxy(new Object[]{robotMember}, this, changeQuickRedirect, false, 3634, new Class[]{GroupMember.class}).isSupported) {
                                return;
                            }

                            // Stored so that submitScore can send it as the agentUid and so that
                            // the post-submit message can name the robot.
                            ScoreDialog.this.robotUid = robotMember.getUserId();
                            IMImageLoaderUtil.displayRoundImage(robotMember.getUserAvatar(), rateAvatar, DrawableRes2.implus_common_default_robot_avatar);
                            // Fills the localized title template with the robot's display name,
                            // then bolds that name inside the resulting text.
                            Spannable titleAnnotation = getHighlightedTitle(String.format(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_rate_current_service), getNameByUid(robotMember.getUserId()))
                                    , getNameByUid(robotMember.getUserId()));
                            rateTitle.setText(titleAnnotation);
                        });
                    }
                });

            } else {
                //坐席评价
                this.sessionMode = "INSERVICE";
                // In agent mode the uid from the status model replaces the one passed to the
                // constructor, and it is then used for the title and the submission.
                this.agentUid = scoreStatusInfo.getAgentUid();
                IMImageLoaderUtil.displayRoundImage(scoreStatusInfo.getAgentAvatar(), rateAvatar, DrawableRes2.implus_common_default_agent_avatar);
                Spannable titleAnnotation = getHighlightedTitle(String.format(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_rate_current_service), getNameByUid(agentUid))
                        , getNameByUid(agentUid));
                rateTitle.setText(titleAnnotation);
            }
        }
    }

    /**
     * Runs once the tag data has arrived. It builds the star row, the solved title and the
     * solved/unsolved buttons, and replays a score that was already present.
     */
    private void actionRender() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3595, new Class[]{}).isSupported) {
            return;
        }

        processScoreAdapter();
        rateSolveTitle.setText(scoreDate.getIsSolvedDesc());

        processSolveTags();

        if (mScore > 0) {
            // Converts the stored level back to a 1-based star position to pick the matching Score
            // entry. For example, a star level of 3 reads index 2 of the score list.
            Score score = scoreDate.getScoreList().get(RateScoreAdapter.scoreToStarLevel(mScore) - 1);
            onScored(score);
        }
    }

    /**
     * 为评星组件添加事件
     */
    private void processScoreAdapter() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3596, new Class[]{}).isSupported) {
            return;
        }

        // The row of stars scrolls horizontally and uses the project's fixed layout manager
        // instead of the stock one.
        LinearLayoutManager layoutManager = new FixedLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvScore.setLayoutManager(layoutManager);

        int dividerWidth = DimenRes2.imkit_dialog_ratev3_divider;
        // The width given to the adapter is the screen width minus the divider dimension on both
        // sides. For example, a 1080 px screen with a 40 px divider gives 1000 px.
        int viewWidth = DensityUtils.getScreenWidth() - DensityUtils.getPxForRes(dividerWidth) * 2;
        rateScoreAdapter = new RateScoreAdapter(getContext(), true, viewWidth);
        rateScoreAdapter.setOnScoreClickListener(new RateScoreAdapter.OnScoreClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(Score score) {
                if (PatchProxy.proxy(new Object[]{score}, this, changeQuickRedirect, false, 3639, new Class[]{Score.class}).isSupported) {
                    return;
                }

                // The tapped item's score becomes the current selection. The adapter is refreshed
                // so that its highlighted stars follow the new value.
                mScore = score.getScore();
                rateScoreAdapter.setScores(mScore, scoreDate.getScoreList(), true);

                onScored(score);
            }
        });
        rvScore.setAdapter(rateScoreAdapter);

        //设置数据
        rateScoreAdapter.setScores(mScore, this.scoreDate.getScoreList(), true);
    }

    /**
     * 评价后设置建议的Tag，以及打开的提交按钮
     */
    private void onScored(Score score) {
        // Shows the suggestion area for the chosen score and then re-evaluates the solved state
        // and the submit button.
        if (PatchProxy.proxy(new Object[]{score}, this, changeQuickRedirect, false, 3597, new Class[]{Score.class}).isSupported) {
            return;
        }
        // Guards against a call with no positive score, so the suggestion area and the solved
        // buttons stay untouched until a real score exists.
        if (mScore <= 0) {
            return;
        }

        processSuggestTags(score);

        if (autoSetSolved) {
            // While the choice is still automatic, any score above 1 marks the issue solved. For
            // example, score 1 gives isSolved 0, and scores 2 to 5 give isSolved 1.
            isSolved = mScore > 1 ? 1 : 0;
            processSolveBtnClick();
        } else {
            setupSubmit();
        }
    }

    /**
     * 解决问题标签加入视图
     */
    private void processSolveTags() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3601, new Class[]{}).isSupported) {
            return;
        }

        if (scoreDate == null) {
            return;
        }

        // Exactly two buttons are built: index 0 is the solved option tagged Q_SOLVED and index 1
        // is the unsolved option tagged Q_UNSOLVED.
        for (int i = 0; i < 2; i++) {
            IMTextView tv = new IMTextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv.setTextColor(getContext().getColorStateList(ColorRes2.imkit_chat_rating_solved_item));
            tv.setGravity(Gravity.CENTER);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setIncludeFontPadding(false);

            // Each button is 32 dp in both directions, and flexGrow 1 lets the two share the row's
            // free width equally.
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DensityUtils.dp2px(32), DensityUtils.dp2px(32));
            layoutParams.setFlexGrow(1);

            tv.setBackgroundResource(DrawableRes2.imkit_rate3_tag_item_bg);

            String text = scoreDate.getSolvedTitle();
            int tag = Q_SOLVED;
            if (i == 1) {
                text = scoreDate.getUnsolvedTitle();
                tag = Q_UNSOLVED;
            }
            tv.setText(text);
            tv.setTag(tag);

            tv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3623, new Class[]{View.class}).isSupported) {
                        return;
                    }

                    // A manual tap disables the automatic solved choice, so later score changes
                    // keep this selection.
                    autoSetSolved = false;
                    // The view tag set during construction carries the option's value, 1 or 0,
                    // straight into isSolved.
                    isSolved = (int) v.getTag();
                    processSolveBtnClick();
                }
            });

            fbSolveTags.addView(tv, layoutParams);
        }
    }

    /**
     * 设置解决反馈标签选中
     */
    private void processSolveBtnClick() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3602, new Class[]{}).isSupported) {
            return;
        }

        // Nothing is highlighted until a choice exists, so neither button appears selected before
        // the first score or tap.
        if (isSolved < 0) {
            return;
        }

        // Only the button whose tag equals isSolved is selected, and the other is deselected,
        // keeping the pair mutually exclusive.
        for (int i = 0; i < fbSolveTags.getChildCount(); i++) {
            IMTextView tv = (IMTextView) fbSolveTags.getChildAt(i);
            tv.setSelected(isSolved == (int) tv.getTag());
        }

        // Always re-checks the submit button, because choosing solved or unsolved is one of its
        // two requirements.
        setupSubmit();
    }

    /**
     * 设置建议标签按钮
     */
    private void processSuggestTags(Score score) {
        // Runs on every new score. It attaches the length limit and text watcher to the suggestion
        // box, sets the score's hint, and rebuilds the tag chips from that score's tag list.
        if (PatchProxy.proxy(new Object[]{score}, this, changeQuickRedirect, false, 3600, new Class[]{Score.class}).isSupported) {
            return;
        }

        if (fbSuggestTags == null || rateSuggest == null) {
            return;
        }
        // The filter is the standard 200-character LengthFilter with a redirect hook in front of
        // its filter method.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(MAX_LENGTH) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{source, start, end, dest, dstart, dend}, this, changeQuickRedirect, false, 3640, new Class[]{CharSequence.class, int.class, int.class, Spanned.class, int.class, int.class});
                if (result.isSupported) {
                    return (CharSequence) result.result;
                }

                return super.filter(source, start, end, dest, dstart, dend);
            }
        };
        //设置长度限制
        addTextFilter(rateSuggest, lengthFilter);
        // The dialog itself is the text watcher, so afterTextChanged refreshes the counter and the
        // submit state as the user types.
        rateSuggest.addTextChangedListener(this);

        //处理edittext滚动事件
        rateSuggest.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 3641, new Class[]{View.class, MotionEvent.class});
                if (result.isSupported) {
                    return (boolean) result.result;
                }

                // While the suggestion box can still scroll, its parent is asked not to steal the
                // touch stream, so dragging scrolls the text rather than the surrounding
                // ScrollView. Interception is handed back on finger-up.
                if (v.getId() == IdRes2.rate_suggest) {
                    if (canVerticalScroll(rateSuggest)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false leaves the event to the EditText's own handling, so focus,
                // cursor placement and text scrolling keep working.
                return false;
            }
        });


        rateSuggest.setVisibility(View.VISIBLE);
        // The hint text comes from the selected score, so each star level can prompt for different
        // feedback.
        rateSuggest.setHint(score.getHiddenTip());
        if (vDivider2 != null) {
            vDivider2.setVisibility(View.VISIBLE);
        }

        List<ScoreTag> list = score.getScoreTagList();
        // A score without a tag list hides both the tag title and the tag row. An empty but
        // non-null list still shows the row, with no chips in it.
        if (list == null) {
            rateSuggestTitle.setVisibility(View.GONE);
            fbSuggestTags.setVisibility(View.GONE);
            return;
        }

        if (!TextUtils.isEmpty(score.getDesc())) {
            rateSuggestTitle.setText(score.getDesc());
            rateSuggestTitle.setVisibility(View.VISIBLE);
        } else {
            rateSuggestTitle.setVisibility(View.GONE);
        }

        fbSuggestTags.setVisibility(View.VISIBLE);
        // Old chips and old selections are discarded, so tags chosen under a previous score are
        // never submitted with a new one.
        fbSuggestTags.removeAllViews();
        suggestTags.clear();
        // Null entries are skipped, and each remaining tag becomes a chip sized to its text, 32 dp
        // tall with 15 dp horizontal padding.
        for (ScoreTag item : list) {
            if (item == null) {
                continue;
            }

            final IMTextView tv = new IMTextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setTextColor(getContext().getColorStateList(ColorRes2.imkit_chat_rating_solved_item));
            tv.setGravity(Gravity.CENTER);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setIncludeFontPadding(false);

            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(32));

            tv.setPadding(DensityUtils.dp2px(15), 0, DensityUtils.dp2px(15), 0);
            tv.setBackgroundResource(DrawableRes2.imkit_rate3_tag_item_bg);

            tv.setText(item.getTagContent());
            tv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3642, new Class[]{View.class}).isSupported) {
                        return;
                    }

                    // The tag text itself is the selection key. Tapping toggles its presence in
                    // suggestTags, and two tags with identical text would share one entry.
                    if (suggestTags == null) {
                        suggestTags = new ArrayList<>();
                    }

                    String tag = tv.getText().toString();
                    if (TextUtils.isEmpty(tag)) {
                        return;
                    }

                    boolean isSelected = suggestTags.contains(tag);
                    if (isSelected) {
                        suggestTags.remove(tag);
                    } else {
                        suggestTags.add(tag);
                    }
                    // The chip's selected state mirrors list membership, which drives its selected
                    // background and colour.
                    tv.setSelected(!isSelected);

                    setupSubmit();
                }
            });

            fbSuggestTags.addView(tv, layoutParams);
        }
    }

    /**
     * Appends a filter to the view's existing input filters without dropping any that are already
     * set. Null arguments make it return without changes.
     */
    public void addTextFilter(TextView textView, InputFilter filter) {
        if (PatchProxy.proxy(new Object[]{textView, filter}, this, changeQuickRedirect, false, 3598, new Class[]{TextView.class, InputFilter.class}).isSupported) {
            return;
        }
        if (textView == null || filter == null) {
            return;
        }

        // getFilters is copied into a LinkedList because Arrays.asList returns a fixed-size list
        // that cannot take the added filter.
        InputFilter[] orgFilters = textView.getFilters();
        if (orgFilters != null) {
            InputFilter[] inputFilters = new InputFilter[]{};
            List<InputFilter> inputFilterList = new LinkedList<>(Arrays.asList(orgFilters));
            inputFilterList.add(filter);
            textView.setFilters(!inputFilterList.isEmpty() ? inputFilterList.toArray(inputFilters) : inputFilters);
        } else {
            textView.setFilters(new InputFilter[]{filter});
        }
    }

    /**
     * Reports whether the text box has content that can scroll vertically, by comparing the
     * laid-out text height with the visible height inside the compound padding.
     */
    private boolean canVerticalScroll(EditText editText) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{editText}, this, changeQuickRedirect, false, 3599, new Class[]{EditText.class});
        if (result.isSupported) {
            return (boolean) result.result;
        }

        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Content that exactly fits the visible area cannot scroll in either direction.
        if (scrollDifference == 0) {
            return false;
        }

        // Returns true if the text can move up or down. For example, a 300 px text layout in a 200
        // px visible area gives a difference of 100, and a scrollY of 0 passes the second test
        // because 0 < 99.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * 根据评分和是否解决设置提交按钮状态
     */
    private void setupSubmit() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3603, new Class[]{}).isSupported) {
            return;
        }

        // Submission needs both a positive score and a solved or unsolved choice. Typed text and
        // tags are optional.
        boolean hasFilled = mScore > 0 && isSolved >= 0;
        if (rateSubmit != null) {
            rateSubmit.setEnabled(hasFilled);
            if (hasFilled) {
                // The click listener is only attached once the form is complete. A disabled button
                // keeps any listener set earlier, but setEnabled(false) blocks its clicks.
                rateSubmit.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3624, new Class[]{View.class}).isSupported) {
                            return;
                        }

                        //提交之前需要再次和服务端确认是否已经评价了
                        checkScoreStatus();
                    }
                });
            }
        }
    }

    /**
     * Returns the title with the first occurrence of the user name in bold. A null title becomes
     * an empty string, and a missing name leaves the text plain.
     */
    public static Spannable getHighlightedTitle(String title, String userName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{title, userName}, null, changeQuickRedirect, true, 3604, new Class[]{String.class, String.class});
        if (result.isSupported) {
            return (Spannable) result.result;
        }

        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(userName) && title.contains(userName)) {
            Spannable spannable = new SpannableString(title);
            // Only the first match is bolded. For example, "Rate Ann for Ann" with name "Ann"
            // bolds characters 5 to 8.
            int index = title.indexOf(userName);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), index, index + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        } else {
            return new SpannableString(title == null ? "" : title);
        }
    }

    /**
     * 检查是否已评价，未评价则提交评分
     */
    private void checkScoreStatus() {
        // Before submitting, asks the server again for this session's score status. An
        // already-assessed session is closed with a notice instead of being scored twice.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3605, new Class[]{}).isSupported) {
            return;
        }

        IMPlusClient.getService(MessageApi.class).getScoreStatus(scoreStatusInfo.getSessionId(), new ResultCallBack<ScoreStatusInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode code, final ScoreStatusInfo scoreStatus, String message) {
                if (PatchProxy.proxy(new Object[]{code, scoreStatus, message}, this, changeQuickRedirect, false, 3625, new Class[]{StatusCode.class, ScoreStatusInfo.class, String.class}).isSupported) {
                    return;
                }

                // A failed status query or an empty reply does not block the user; both paths fall
                // through to submitScore.
                if (code == StatusCode.SUCCESS && scoreStatus != null) {
                    if (scoreStatus.isAssessed()) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3627, new Class[]{}).isSupported) {
                                    return;
                                }

                                ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(null, StringRes2.key_implus_score_already));
                                // Dismissing also triggers the dismiss listener, so the caller's
                                // callback still receives SUCCESS.
                                ScoreDialog.this.dismiss();
                            }
                        });
                    } else {
                        submitScore();
                    }
                } else {
                    submitScore();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Keeps the submit state and the character counter in step with the suggestion text. The
     * bottom padding grows to 18 dp while text exists, leaving room for the counter.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3611, new Class[]{Editable.class}).isSupported) {
            return;
        }

        setupSubmit();

        if (rateSugLength == null) {
            return;
        }

        if (s != null && !TextUtils.isEmpty(s.toString())) {
            int top = DensityUtils.dp2px(6f);
            rateSuggest.setPadding(DensityUtils.dp2px(8f), top, DensityUtils.dp2px(8f), DensityUtils.dp2px(18f));

            rateSugLength.setVisibility(View.VISIBLE);
            // The length counts UTF-16 chars, matching the unit LengthFilter caps. For example, 37
            // typed chars show as "37/200".
            int textLength = TextUtils.isEmpty(s.toString()) ? 0 : s.toString().length();
            String lengthString = String.format("%d/%d", textLength, MAX_LENGTH);
            SpannableString spannableString = new SpannableString(lengthString);

            // At the limit, only the count part is coloured. "200/200" gets the span over
            // characters 0 to 3, the length of "200".
            if (textLength == MAX_LENGTH) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getColor(ColorRes2.imkit_f5190a));
                spannableString.setSpan(colorSpan, 0, String.valueOf(textLength).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            rateSugLength.setText(spannableString);
        } else {
            // With no text, the counter is hidden and the bottom padding shrinks back to match the
            // 6 dp top padding.
            rateSugLength.setVisibility(View.GONE);
            int top = DensityUtils.dp2px(6f);
            rateSuggest.setPadding(DensityUtils.dp2px(8f), top, DensityUtils.dp2px(8f), top);
        }
    }

    /**
     * Builds a localized summary of the rating and posts it on the UI thread as an event, flagged
     * with the current mode, for the chat screen to send.
     */
    private void sendScoreMessage(String userName, String score) {
        if (PatchProxy.proxy(new Object[]{userName, score}, this, changeQuickRedirect, false, 3610, new Class[]{String.class, String.class}).isSupported) {
            return;
        }

        String template = I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_score_service_quality);
        // The template's "${1}" placeholder is replaced by the rated party's name and "${2}" by
        // the rating text.
        String msg = template.replace("${1}", userName).replace("${2}", score);

        EventBusHelper.postOnUiThread(new SendSumbitScoreEvent(msg, isRobotMode));
    }

    /**
     * 得到评价内容
     */
    private String getScoreText(int score) {
        // Maps a score to a rating word: 5 gives the satisfactory text and 3 the mediocre text.
        // Every other value, including 4, 2 and 1, gives the unsatisfactory text.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(score)}, this, changeQuickRedirect, false, 3607, new Class[]{Integer.TYPE});
        if (result.isSupported) {
            return (String) result.result;
        }
        if (score == 5) {
            return I18nManager.getInstance().getString(null, StringRes2.key_implus_rate_satisfactory);
        } else if (score == 3) {
            return I18nManager.getInstance().getString(null, StringRes2.key_implus_rate_mediocre);
        } else {
            return I18nManager.getInstance().getString(null, StringRes2.key_implus_rate_unsatisfactory);
        }
    }

    /**
     * 根据uid查找用户名
     */
    private String getNameByUid(String uid) {
        // Returns the contact's remark name, then its nickname, and otherwise a value derived from
        // the uid by StringUtils.encryptUID.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 3608, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }

        Contact contact = IMPlusClient.getService(GroupApi.class).getContact(uid);
        if (contact != null) {
            if (!TextUtils.isEmpty(contact.getRemarkName())) {
                return contact.getRemarkName();
            }
            if (!TextUtils.isEmpty(contact.getNick())) {
                return contact.getNick();
            }
        }

        return StringUtils.encryptUID(uid);
    }

    /**
     * Looks up the admins of the conversation's group and reports the first member that
     * GroupMembersUtils classifies as a robot.
     */
    private void getRobotMember(final ResultCallBack<GroupMember> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 3609, new Class[]{ResultCallBack.class}).isSupported) {
            return;
        }

        IMPlusClient.getService(GroupApi.class).getGroupAdmins(conversation.getPartnerId(), new ResultCallBack<List<GroupMember>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode code, List<GroupMember> groupAdmins, String message) {
                if (PatchProxy.proxy(new Object[]{code, groupAdmins, message}, this, changeQuickRedirect, false, 3630, new Class[]{StatusCode.class, List.class, String.class}).isSupported) {
                    return;
                }

                List<GroupMember> robotList = GroupMembersUtils.getRobots(groupAdmins);
                if (CollectionUtils.isNotEmpty(robotList)) {
                    // When several robots exist, only the first in the returned order is used. If
                    // none is found, the callback is never called.
                    GroupMember robotMember = robotList.get(0);
                    if (callBack != null) {
                        callBack.onResult(StatusCode.SUCCESS, robotMember, "");
                    }
                }
            }
        });
    }

    /**
     * 提交评价
     */
    private void submitScore() {
        // Validates the selection, assembles the submission parameters from the conversation, the
        // status model and the form, and sends them in one ScoreSubmitRequest.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3606, new Class[]{}).isSupported) {
            return;
        }

        // Missing conversation data or a score outside 1 to MAX_SCORE stops submission with a
        // failure toast and sends no request.
        if (conversation == null || mScore < 1 || mScore > MAX_SCORE) {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_score_failed));
            return;
        }

        ApiRequest<String> request = new ScoreSubmitRequest();
        Map<String, Object> map = new HashMap<>();
        map.put("serviceType", conversation.getBizType());
        // The partner id is sent as a number under the key "groupId", converted by
        // StringUtils.toLong.
        map.put("groupId", StringUtils.toLong(conversation.getPartnerId()));
        // In robot mode the robot's uid found by getRobotMember is sent as the agent uid.
        // Otherwise the agent uid from initData or the constructor is sent.
        map.put("agentUid", isRobotMode ? this.robotUid : this.agentUid);
        // For B2B conversations the customer uid comes from the conversation's second extra
        // string. Otherwise it is the signed-in user's uid.
        map.put("customerUid", conversation.getDirection() == ConversationDirection.B2B ? conversation.getExtraStr2() : UserSession.getInstance().getUid());

        if (this.scoreStatusInfo != null) {
            map.put("sessionId", this.scoreStatusInfo.getSessionId());
            // The work sheet id is only included when it is positive.
            if (this.scoreStatusInfo.getWorkSheetId() > 0) {
                map.put("workSheetId", this.scoreStatusInfo.getWorkSheetId()); //工单号
            }
            // An explicit score type from the server is sent as is. Only when it is empty does the
            // mode choose between "OP" for INSERVICE and "ROBOT".
            if (!TextUtils.isEmpty(this.scoreStatusInfo.getScoreType())) {
                map.put("scoreType", this.scoreStatusInfo.getScoreType());
            } else {
                //恢复参数
                if (StringUtils.isEquals(sessionMode, "INSERVICE")) {
                    map.put("scoreType", "OP");
                } else {
                    map.put("scoreType", "ROBOT");
                }
            }
        } else {
            //恢复参数
            map.put("sessionId", conversation.getSessionId());
            if (StringUtils.isEquals(sessionMode, "INSERVICE")) {
                map.put("scoreType", "OP");
            } else {
                map.put("scoreType", "ROBOT");
            }
        }

        map.put("score", mScore);
        map.put("suggestion", rateSuggest.getText().toString());

        // Selected tags are joined in tap order with a comma and a space. For example, ["fast",
        // "polite"] becomes "fast, polite", and no selection gives an empty string.
        String tags = "";
        for (String tag : suggestTags) {
            if (!TextUtils.isEmpty(tags)) {
                tags += ", ";
            }
            tags += tag;
        }

        map.put("tags", tags);
        // The server receives a boolean: true only when isSolved is 1.
        map.put("isSolved", isSolved == 1);
        map.put("isAutoReturnScore", true);
        // This line reads scoreStatusInfo unconditionally, unlike the null-guarded block above.
        map.put("triggerSource", this.scoreStatusInfo.getTriggerSource());
        request.setParams(map);
        request.setCallBack(new ResultCallBack<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode code, String result, String message) {
                if (PatchProxy.proxy(new Object[]{code, result, message}, this, changeQuickRedirect, false, 3628, new Class[]{StatusCode.class, String.class, String.class}).isSupported) {
                    return;
                }

                if (code == StatusCode.SUCCESS) {
                    // A success reply whose body is "10" means the session was already rated; it
                    // gets the same notice as checkScoreStatus and sends no summary message.
                    if (StringUtils.isEquals("10", result)) { //已经评价
                        ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(null, StringRes2.key_implus_score_already));
                    } else {
                        ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_score_success));
                        String text = getScoreText(mScore);
                        if (isRobotMode) {
                            sendScoreMessage(getNameByUid(robotUid), text);
                        } else {
                            // In agent mode the summary message is only sent for B2B
                            // conversations, using the agent uid from the status model.
                            if (conversation.getDirection() == ConversationDirection.B2B) {
                                sendScoreMessage(getNameByUid(scoreStatusInfo.getAgentUid()), text);
                            }
                        }
                    }
                    // Any SUCCESS reply closes the dialog, and a failed request leaves it open so
                    // the user can retry.
                    ScoreDialog.this.dismiss();
                } else {
                    ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_score_failed));
                }
            }
        });
        request.execute();
    }

    /**
     * 请求评价标签和弹出评价对话框
     */
    public void requestScoreTagsAndShowDialog() {
        // Fetches the score levels and tags for the conversation's service type, in the current
        // locale and for the current mode, and shows the dialog only after they have been
        // rendered.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3594, new Class[]{}).isSupported) {
            return;
        }

        ApiRequest<ScoreTagInfo> request = new ScoreTagListRequest();
        Map<String, Object> map = new HashMap<>();
        // The tag set is keyed by the conversation's business type, passed as ownerParam with
        // ownerType "SERVICETYPE".
        map.put("ownerType", "SERVICETYPE");
        map.put("ownerParam", conversation.getBizType());
        map.put("language", OSUtils.getCurrentLocale());
        // 评价类型 1:机器人评价,2:坐席评价
        map.put("evaluateType", isRobotMode ? 1 : 2);
        request.setParams(map);
        request.setCallBack(new ResultCallBack<ScoreTagInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode code, final ScoreTagInfo scoreInfo, String message) {
                if (PatchProxy.proxy(new Object[]{code, scoreInfo, message}, this, changeQuickRedirect, false, 3637, new Class[]{StatusCode.class, ScoreTagInfo.class, String.class}).isSupported) {
                    return;
                }

                try {
                    // The dialog stays hidden if the request fails or returns no score data, so
                    // the user sees nothing in that case.
                    if (code == StatusCode.SUCCESS && scoreInfo != null) {
                        scoreDate = scoreInfo.getScoreData();
                        if (scoreDate != null) {
                            actionRender();
                            //展示评价对话框
                            ScoreDialog.this.show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception during rendering is logged and swallowed, so a malformed reply
                    // leaves the dialog unshown rather than crashing.
                    L.exception(e);
                }
            }
        });

        request.execute();
    }

    /**
     * 设置评价对话框关闭回调
     */
    public void setScoreCallback(ResultCallBack callBack) {
        // The callback is invoked with SUCCESS from the dismiss listener set in the four-argument
        // constructor.
        this.callBack = callBack;
    }
}
