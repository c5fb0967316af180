/*
 * Renders one chat message that carries an AI question-and-answer card. The card shows a title,
 * rich answer sections (markdown, images or text), an optional disclaimer, a list of suggested
 * questions that collapses to four, a button to hand the chat to a human agent, and a translation
 * panel. The translation panel shows a status, the translated answer and questions, and good/bad
 * feedback buttons. Binding enters through onBindMessage and bindQaMessage, which parse the
 * message's JSON content and lay out the card; refreshTranslate then picks one of three panel
 * states, and the result path continues through bindQuestionData and renderJsonAnswer. The fields
 * message, currentConversation, qaMessage, questionItems and imageUrls hold per-bind state that
 * the click handlers read later, and most clicks are posted as EventBus events rather than handled
 * here.
 */
package app.chat.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.kit.events.ActionTranslateMessageEvent;
import com.ctrip.implus.kit.events.QAMsgAgentClickEvent;
import com.ctrip.implus.kit.events.QAMsgImageClickEvent;
import com.ctrip.implus.kit.events.QAMsgListItemClickEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.model.IMAILinkData;
import com.ctrip.implus.kit.model.IMAILinkType;
import com.ctrip.implus.kit.model.IMAISectionType;
import com.ctrip.implus.kit.model.QAMessageModel;
import com.ctrip.implus.kit.model.RichTextMsgModel;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.utils.URLUtils;
import com.ctrip.implus.kit.view.widget.FixedLinearLayoutManager;
import com.ctrip.implus.kit.view.widget.LinkTextViewMovementMethod;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.kit.view.widget.iconfont.IconFontView;
import com.ctrip.implus.kit.view.widget.markdown.IMMarkdownEventListener;
import com.ctrip.implus.kit.view.widget.markdown.IMMarkdownManager;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.QAMsgModel;
import com.ctrip.implus.lib.model.QuestionItemModel;
import com.ctrip.implus.lib.model.TranslateMsgModel;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import ctrip.android.markdown.widget.MarkdownViewContainer;

import res.DrawableIdRes;
import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

import app.chat.adapter.QuestionListAdapter;
import app.message.store.MessageStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each instance is fixed to one bubble side by isRight. The constructor looks up views once, and
 * every bind overwrites the per-message fields and view contents, so a recycled holder must not
 * keep anything from its previous message.
 */
public class QaMessageViewHolder extends BaseMessageViewHolder<MessageContent> {

    private final TextView titleView;
    private final RecyclerView questionListView;
    private final View dividerView;
    private final TextView consultView;
    private final LinearLayout expandLayout;
    private final TextView expandTipView;
    private final ImageView expandArrowView;
    private final LinearLayout translateLayout;
    private final ProgressBar translateProgress;
    private final IconFontView failedWarnIcon;
    private final TextView translateTipView;
    private final LinearLayout translateTipLayout;
    private final TextView qaAnswerView;
    private final LinearLayout translateAnswerLayout;
    //翻译结果直接放在这个容器中
    private final RelativeLayout translateResultLayout;
    private final RecyclerView translateQaListView;
    private final QuestionListAdapter translateQaAdapter;
    private final TextView translateExpandTip;
    private final TextView translateConsultView;
    private final LinearLayout qaAnswerLayoutRef;
    /**
     * Gets every image URL that createImageView builds during the current bind, in render order,
     * so a tapped image can be sent along with its position; bindQaMessage clears it at the start
     * of each bind.
     */
    private final List<String> imageUrls;
    private final ImageView goodButton;
    private final ImageView badButton;
    private final TextView sourceView;
    private final TextView disclaimerView;
    /**
     * Resolves the localized strings for tips, toasts and labels.
     */
    private final I18nManager kitManager = I18nManager.getInstance();
    //问答列表
    private QuestionListAdapter questionAdapter;
    //问答集合
    private List<QuestionItemModel> questionItems;
    /**
     * Parsed from the custom message content on every bind; the expand and collapse methods read
     * its qaList.
     */
    private QAMessageModel qaMessage;
    /**
     * The bound message; its extend string ("expand" or "collapse") keeps the question list state
     * on the message itself, so the state survives when the holder is recycled and bound again.
     */
    private Message message;
    //当前会话
    private Conversation currentConversation;

    /**
     * Each lookup and listener is null-checked, so a layout that lacks a view simply skips that
     * feature. questionAdapter stays null when the question list view is missing.
     */
    public QaMessageViewHolder(Context context, boolean isRight) {
        super(context, isRight);
        LinearLayout rootView = FindViewUtils.findView(itemView, IdRes.qa_layout);
        if (rootView != null) {
            // A long press anywhere on the card goes to the holder's shared long-click listener.
            rootView.setOnLongClickListener(longClickListener);
        }

        titleView = FindViewUtils.findView(itemView, IdRes.tv_qa_list_title);
        questionListView = FindViewUtils.findView(itemView, IdRes.rv_qa_list);
        dividerView = FindViewUtils.findView(itemView, IdRes.v_divide_line);
        consultView = FindViewUtils.findView(itemView, IdRes.tv_consulting_labor);
        if (consultView != null) {
            consultView.setOnClickListener(this::onConsultClick);
        }

        expandLayout = FindViewUtils.findView(itemView, IdRes.ll_expand);
        if (expandLayout != null) {
            expandLayout.setOnClickListener(this::onExpandClick);
        }

        expandTipView = FindViewUtils.findView(itemView, IdRes.tv_expand_tip);
        expandArrowView = FindViewUtils.findView(itemView, IdRes.iv_expand_arrow);

        if (questionListView != null) {
            questionListView.setLayoutManager(new FixedLinearLayoutManager(context));
            questionAdapter = new QuestionListAdapter(context);
            questionAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<QuestionItemModel>() {
                @Override
                public void onItemLongClick(View view, int position, QuestionItemModel item) {

                }

                @Override
                public void onItemClick(View view, int position, QuestionItemModel question) {
                    handleItemClick(view, position, question);
                }

                private void handleItemClick(View view, int position, QuestionItemModel question) {
                    // Question taps are ignored in multi-select mode. They are forwarded as
                    // QAMsgListItemClickEvent only when the conversation's service role is not 2.
                    // currentConversation is set in bindQaMessage before any tap can reach this.
                    if (inSelectMode) {
                        return;
                    }
                    if (currentConversation.getCurrentServiceRole() != 2) {
                        EventBusHelper.post2(new QAMsgListItemClickEvent(question));
                    }
                }
            });

            questionListView.setAdapter(questionAdapter);
        }
        translateLayout = FindViewUtils.findView(itemView, IdRes.ll_translate);
        translateProgress = FindViewUtils.findView(itemView, IdRes.translate_progressBar);
        failedWarnIcon = FindViewUtils.findView(itemView, IdRes.iv_failed_warn);
        translateTipView = FindViewUtils.findView(itemView, IdRes.tv_translate_tip);
        translateTipLayout = FindViewUtils.findView(itemView, IdRes.ll_translate_tip);
        qaAnswerView = FindViewUtils.findView(itemView, IdRes.tv_translate_qa_answer);
        translateAnswerLayout = FindViewUtils.findView(itemView, IdRes.ll_translate_qa_answer);
        qaAnswerLayoutRef = FindViewUtils.findView(itemView, IdRes.ll_qa_answer);
        translateResultLayout = FindViewUtils.findView(itemView, IdRes.rl_translate_result);
        translateQaListView = FindViewUtils.findView(itemView, IdRes.rv_translate_qa_list);
        // The translated-question adapter is created whether or not its RecyclerView exists, so
        // later setQuestions calls on it never hit a null adapter.
        translateQaAdapter = new QuestionListAdapter(context);
        if (translateQaListView != null) {
            translateQaListView.setLayoutManager(new FixedLinearLayoutManager(context));
            translateQaListView.setAdapter(translateQaAdapter);
        }
        translateExpandTip = FindViewUtils.findView(itemView, IdRes.tv_translate_expand_tip);
        if (translateExpandTip != null) {
            translateExpandTip.setOnClickListener(this::onTranslateExpandClick);
        }
        translateConsultView = FindViewUtils.findView(itemView, IdRes.tv_translate_consulting_labor);
        if (translateConsultView != null) {
            translateConsultView.setOnClickListener(this::onTranslateConsultClick);
        }

        imageUrls = new ArrayList<>();

        goodButton = FindViewUtils.findView(itemView, IdRes.iv_good);
        badButton = FindViewUtils.findView(itemView, IdRes.iv_bad);
        sourceView = FindViewUtils.findView(itemView, IdRes.tv_source);
        disclaimerView = FindViewUtils.findView(itemView, IdRes.tv_qa_disclaimer);

    }

    /**
     * Returns null for an empty URL, and renderAnswers skips null views. The image fills the width
     * at 110dp high with 2dp vertical padding. The URL is added to imageUrls as the view is built,
     * so for images a, b and c a tap on b posts index 1. When a URL appears twice, indexOf yields
     * the first occurrence.
     */
    private View createImageView(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 110));
        imageView.setLayoutParams(params);
        int margin = DensityUtils.dp2px(context, 2);
        imageView.setPadding(0, margin, 0, margin);
        imageView.setBackgroundColor(0XFFFEFEFE);
        IMImageLoaderUtil.displayImage(imageUrl, imageView, DrawableRes2.implus_image_default);
        imageUrls.add(imageUrl);
        imageView.setOnClickListener((view -> onImageClick(imageUrl, view)));
        return imageView;
    }

    /**
     * Returns null for a null spannable. LinkTextViewMovementMethod lets the link spans inside the
     * text take taps. The width cap is the screen width minus 150dp; for example, a 1080px screen
     * at density 3 gives 1080 - 450 = 630px.
     */
    private View createTextView(Spannable spannable) {
        if (spannable == null) {
            return null;
        }

        TextView textView2 = new TextView(context);
        textView2.setText(spannable);
        textView2.setMovementMethod(LinkTextViewMovementMethod.getInstance());

        int maxWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(context, 150);
        textView2.setMaxWidth(maxWidth);
        return textView2;
    }

    /**
     * Dispatches a link by type: web links open through ChatPageConfig, phone numbers raise a dial
     * dialog, and mail addresses go to sendMail. A null link or any other type does nothing.
     */
    private void handleLink(IMAILinkData linkData) {
        if (linkData == null) {
            return;
        }
        if (linkData.linkType == IMAILinkType.LINK) {
            ChatPageConfig.getInstance().openUrl(context, linkData.data, null);
        } else if (linkData.linkType == IMAILinkType.TEL) {
            URLUtils.creatTelDialog(context, linkData.data);
        } else if (linkData.linkType == IMAILinkType.MAIL) {
            sendMail(context, linkData.data);
        }
    }

    /**
     * Posts the whole imageUrls list plus the index of the tapped URL, so a viewer can page
     * through every image built for this card.
     */
    private void onImageClick(String url, View view) {
        EventBusHelper.postOnUiThread(new QAMsgImageClickEvent(imageUrls, imageUrls.indexOf(url)));
    }

    /**
     * Returns the model from the most recent bind, or null if the holder has never been bound.
     */
    public QAMessageModel getQaMessage() {
        return qaMessage;
    }

    /**
     * 转人工
     */
    private void onConsultClick(View view) {

        // Does nothing in select mode. The consult buttons post QAMsgAgentClickEvent with false,
        // while the expand toggles post the same event type with true. The trace flag false marks
        // this as the original card's button, as opposed to the translated panel's.
        if (inSelectMode) {
            return;
        }
        if (message != null) {
            QAMsgAgentClickEvent event = new QAMsgAgentClickEvent(false, message);
            EventBusHelper.post2(event);
            LogTraceUtils.logTranslateFromFlag(message.getMessageId(), false);
        }
    }

    /**
     * Needs at least five questions, which matches the bind rule that shows the expand bar only
     * above four. An extend of "expand" collapses the list; an empty or "collapse" extend expands
     * it. The new state is written to the message and an event is posted. For example, with six
     * questions and an empty extend, the first click shows all six and stores "expand", and the
     * next click shows four and stores "collapse".
     */
    private void onExpandClick(View view) {

        if (qaMessage.qaList == null || qaMessage.qaList.size() < 5) {
            return;
        }

        if (StringUtils.isEquals(message.getExtend(), "expand")) {
            collapseQuestionList();
            message.setExtend("collapse");

            QAMsgAgentClickEvent event = new QAMsgAgentClickEvent(true, message);
            EventBusHelper.postOnUiThread(event);
        } else if (TextUtils.isEmpty(message.getExtend()) || StringUtils.isEquals(message.getExtend(), "collapse")) {
            expandQuestionList();
            message.setExtend("expand");
            QAMsgAgentClickEvent event = new QAMsgAgentClickEvent(true, message);
            EventBusHelper.postOnUiThread(event);
        }
    }

    /**
     * Mirrors onExpandClick for the translated questions, but it writes the same extend field on
     * the message. Toggling here therefore also decides the state the original list takes the next
     * time the message is bound, and the reverse holds as well.
     */
    private void onTranslateExpandClick(View view) {
        if (questionItems == null || questionItems.size() < 5) {
            return;
        }

        if (StringUtils.isEquals(message.getExtend(), "expand")) {
            collapseTranslateQuestions();
            message.setExtend("collapse");

            QAMsgAgentClickEvent event = new QAMsgAgentClickEvent(true, message);
            EventBusHelper.postOnUiThread(event);
        } else if (TextUtils.isEmpty(message.getExtend()) || StringUtils.isEquals(message.getExtend(), "collapse")) {
            expandTranslateQuestions();
            message.setExtend("expand");
            QAMsgAgentClickEvent event = new QAMsgAgentClickEvent(true, message);
            EventBusHelper.postOnUiThread(event);
        }
    }

    /**
     * The trace flag true marks the tap as coming from the translated panel's consult button.
     */
    private void onTranslateConsultClick(View view) {
        if (message != null) {
            QAMsgAgentClickEvent event = new QAMsgAgentClickEvent(false, message);
            EventBusHelper.post2(event);
            LogTraceUtils.logTranslateFromFlag(message.getMessageId(), true);
        }
    }

    /**
     * Persists the updated translation through MessageStore. showFeedbackThanks calls it on a
     * background thread.
     */
    private void saveTranslate(String messageId, TranslateMsgModel translateMsgModel) {
        MessageStore.getInstance().updateTranslation(messageId, translateMsgModel);
    }

    /**
     * The isFeedBack guard makes the first vote final. The model is marked, the selected icon is
     * chosen for the bubble side, showFeedbackThanks records like=true on the message's
     * translation, and the vote is traced with the translated text and its source.
     */
    private void onGoodClick(TranslateMsgModel translateMsgModel, View view) {
        if (translateMsgModel.isFeedBack()) {
            return;
        }
        translateMsgModel.setFeedBack(true);
        if (isRight) {
            goodButton.setImageResource(DrawableRes2.implus_icon_good_selected_right);
        } else {
            goodButton.setImageResource(DrawableRes2.implus_icon_good_selected);
        }
        //feed back good or bad.
        showFeedbackThanks(true);
        LogTraceUtils.logTranslateResult104157(message, translateMsgModel.getTranslateResult(), translateMsgModel.getSource());
    }

    /**
     * Same flow as onGoodClick for a bad vote. The thanks toast and the recording here happen
     * before the icon changes.
     */
    private void onBadClick(TranslateMsgModel translateMsgModel, View view) {
        if (translateMsgModel.isFeedBack()) {
            return;
        }
        translateMsgModel.setFeedBack(true);
        showFeedbackThanks(false);
        if (isRight) {
            badButton.setImageResource(DrawableRes2.implus_icon_bad_selected_right);
        } else {
            badButton.setImageResource(DrawableRes2.implus_icon_bad_selected);
        }
        LogTraceUtils.logTranslateResult104158(message, translateMsgModel.getTranslateResult(), translateMsgModel.getSource());
    }


    /**
     * Opens a chooser for an ACTION_SENDTO mailto intent. Any exception from building the URI or
     * starting the activity is caught and printed, so a tap on a mail link does not crash the
     * card.
     */
    private void sendMail(Context context, String mail) {
        try {
            Uri uri = Uri.parse("mailto:" + mail);
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(uri);
            context.startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one view per non-null answer, in list order. The container is not cleared here, so
     * callers clear it first. The section kind is chosen by precedence: markdown type first, then
     * imgUrl, then non-empty partAnswer text; an answer matching none adds nothing. For markdown,
     * IMMarkdownManager.getMarkdownView receives the container, and this loop only sets the layout
     * params of the view it returns.
     */
    private void renderAnswers(ViewGroup container, List<RichTextMsgModel.Answer> list) {
        if (container == null || list == null) {
            return;
        }
        int count = list.size();
        for (int index = 0; index < list.size(); index++) {
            RichTextMsgModel.Answer answer = list.get(index);
            if (answer == null) {
                continue;
            }
            View view = null;
            if (answer.type == IMAISectionType.MARKDOWN) {
                MarkdownViewContainer markdownViewContainer = IMMarkdownManager.getMarkdownView(
                        context,
                        container,
                        answer.originAnswerString,
                        new IMMarkdownEventListener() {
                            @Override
                            public void onImageClicked(View view, String imageUrl, String url) {
                                // Markdown image taps post a one-item list with index 0, separate
                                // from imageUrls, so such images are not paged with the card's
                                // other images.
                                if (imageUrl != null) {
                                    EventBusHelper.postOnUiThread(new QAMsgImageClickEvent(
                                            Arrays.asList(imageUrl),
                                            0));
                                }
                            }

                            @Override
                            public boolean onLinkClicked(View widget, String type, String data) {
                                IMAILinkData linkData = new IMAILinkData();
                                switch (type) {
                                    case "link":
                                        linkData.linkType = IMAILinkType.LINK;
                                        break;
                                    case "tel":
                                        linkData.linkType = IMAILinkType.TEL;
                                        break;
                                    case "email":
                                        linkData.linkType = IMAILinkType.MAIL;
                                        break;
                                    default:
                                        return false;
                                }
                                linkData.data = data;
                                handleLink(linkData);
                                return true;
                            }
                        });

                if (markdownViewContainer != null) {
                    // -1 is MATCH_PARENT. Inside the translated answer container the width is
                    // capped at the screen width minus 150dp, the same cap createTextView uses.
                    int width = -1;
                    if (container == translateAnswerLayout) {
                        width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(context, 150);
                    }
                    markdownViewContainer.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            } else if (answer.imgUrl != null) {
                view = createImageView(answer.imgUrl);
            } else if (answer.partAnswer != null &&
                    !TextUtils.isEmpty(answer.partAnswer.toString())) {
                view = createTextView(answer.partAnswer);
            }

            if (view != null) {
                container.addView(view);
            }

        }

    }

    /**
     * Clears and hides the translated answer container first, so no sections from a previous bind
     * stay visible. If the parsed model holds at least one markdown section, all its sections go
     * into that container, the plain answer view is hidden, and the method returns. Otherwise it
     * falls back to the plain ext.answer string; for example, ext {"answer": ""} leaves the plain
     * view hidden.
     */
    private void renderJsonAnswer(JSONObject jsonObject) {
        //解析数据
        if (translateAnswerLayout != null) {
            translateAnswerLayout.removeAllViews();
            translateAnswerLayout.setVisibility(View.GONE);
        }
        QAMessageModel model = QAMessageModel.parseJson(jsonObject);
        if (model != null && CollectionUtils.isNotEmpty(model.answerList)) {
            boolean hasMdType = false;
            for (RichTextMsgModel.Answer answer : model.answerList) {
                if (answer != null && answer.type == IMAISectionType.MARKDOWN) {
                    hasMdType = true;
                    break;
                }
            }

            if (hasMdType) {
                if (translateAnswerLayout != null) {
                    qaAnswerView.setVisibility(View.GONE);
                    translateAnswerLayout.setVisibility(View.VISIBLE);
                    renderAnswers(translateAnswerLayout, model.answerList);
                    return;
                }
            }
        }
        JSONObject object = jsonObject.getJSONObject("ext");
        if (object != null && object.containsKey("answer")) {

            String answer = object.getString("answer");
            if (!TextUtils.isEmpty(answer)) {
                qaAnswerView.setVisibility(View.VISIBLE);
                qaAnswerView.setText(answer);
            } else {
                qaAnswerView.setVisibility(View.GONE);
            }
        } else {
            qaAnswerView.setVisibility(View.GONE);
        }
    }

    /**
     * Records the vote on the message's own translation model and posts
     * ActionTranslateMessageEvent with true so other parts can refresh. It then saves on a
     * background thread. The message id is read into a local before the thread starts, so a rebind
     * of this holder to another message cannot change which record is saved.
     */
    private void showFeedbackThanks(boolean like) {

        ToastUtils.showShortToast(context, kitManager.getString(context, StringRes2.key_implus_translate_feedback_thanks));
        TranslateMsgModel translateMsgModel = message.getTranslateContent();
        translateMsgModel.setFeedBack(true);
        translateMsgModel.setGood(like);
        message.setTranslateContent(translateMsgModel);

        EventBusHelper.postOnUiThread(new ActionTranslateMessageEvent(message, true));

        final String messageId = message.getMessageId();
        ThreadUtils.runOnBackgroundThread(() -> {
            saveTranslate(messageId, translateMsgModel);
        });
    }

    /**
     * The panel stays hidden when there is no translation or the translation equals the original.
     * Status 0 shows the progress state, 3 shows the result, and any other value hides the panel.
     * For 1 and 2 both failure states are shown, but 1 passes a SpannableString, which
     * showTranslateFailed turns into a tappable retry, while 2 passes a plain String shown as
     * text.
     */
    private void refreshTranslate() {
        TranslateMsgModel translateMsgModel = message.getTranslateContent();
        if (translateMsgModel != null &&
                !translateMsgModel.isSameWithOrigin()) {
            translateLayout.setVisibility(View.VISIBLE);
            if (translateMsgModel.getTranslateStatus() == 0) {
                showTranslating();
            } else if (translateMsgModel.getTranslateStatus() == 1) {
                showTranslateFailed(new SpannableString(kitManager.getString(context, StringRes2.key_implus_click_retry)));
            } else if (translateMsgModel.getTranslateStatus() == 2) {
                showTranslateFailed(kitManager.getString(context, StringRes2.key_implus_translate_no_result));
            } else if (translateMsgModel.getTranslateStatus() == 3) {
                showTranslateResult(translateMsgModel);
            } else {
                translateLayout.setVisibility(View.GONE);
            }
        } else {
            translateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the translated JSON with fastjson, maps its ext object to QAMsgModel, and resets
     * questionItems, the list and the expand tip before filling them. When questionList is empty,
     * items are built from the parallel questions and qGuids lists, and a guid is set only where
     * qGuids reaches that index. For example, questions [a, b, c] with qGuids [g1, g2] leave c
     * without a relation guid.
     */
    private void bindQuestionData(String translateResult) {
        JSONObject jsonObject = JSON.parseObject(translateResult);
        QAMsgModel qaMsgModel = jsonObject.getObject("ext", QAMsgModel.class);
        questionItems = null;
        translateExpandTip.setVisibility(View.GONE);
        translateQaListView.setVisibility(View.GONE);
        if (qaMsgModel != null) {
            if (qaMsgModel.getQuestion() != null) {
                questionItems = qaMsgModel.getQuestion().getQuestionList();
                if (questionItems == null || questionItems.size() == 0) {
                    if (questionItems == null) {
                        questionItems = new ArrayList<>();
                    }
                    if (qaMsgModel.getQuestion().getQuestions() != null && qaMsgModel.getQuestion().getQuestions().size() > 0) {
                        for (int i = 0; i < qaMsgModel.getQuestion().getQuestions().size(); i++) {
                            QuestionItemModel question = new QuestionItemModel();
                            question.setQuestionStr(qaMsgModel.getQuestion().getQuestions().get(i));
                            if (qaMsgModel.getQuestion().getqGuids() != null && qaMsgModel.getQuestion().getqGuids().size() > i) {
                                question.setRelationGuid(qaMsgModel.getQuestion().getqGuids().get(i));
                            }
                            questionItems.add(question);
                        }
                    }
                }

                if (questionItems != null && questionItems.size() > 0) {
                    translateQaListView.setVisibility(View.VISIBLE);
                    // More than four items shows the expand tip and applies the message's stored
                    // extend state. Four or fewer are set in full with no tip.
                    if (questionItems.size() > 4) {
                        translateExpandTip.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(message.getExtend()) && !StringUtils.isEquals(message.getExtend(), "collapse")) {
                            if (StringUtils.isEquals(message.getExtend(), "expand")) {
                                expandTranslateQuestions();
                            }
                        } else {
                            collapseTranslateQuestions();
                        }
                    } else {
                        translateExpandTip.setVisibility(View.GONE);
                        translateQaAdapter.setQuestions(questionItems);
                    }
                } else {
                    translateExpandTip.setVisibility(View.GONE);
                    translateQaListView.setVisibility(View.GONE);
                }
            }
            //会话未结束、建议转人工且消息不早于当前会话时才展示转人工
            try {
                // The consult button appears only if the conversation is not FINISH, suggest is 2,
                // both ids are present, and the message's sid is numerically at least the current
                // session id. For example, sid "105" against session "104" shows it, while "103"
                // hides it. A non-numeric id throws inside the try, and the catch hides the
                // button.
                String sid = jsonObject.getString("sid");
                if (currentConversation.getStatus() != ConversationStatus.FINISH &&
                        qaMsgModel.getSuggest() == 2 &&
                        sid != null && currentConversation.getSessionId() != null &&
                        Long.parseLong(sid) >= Long.parseLong(currentConversation.getSessionId())) {
                    translateConsultView.setVisibility(View.VISIBLE);
                } else {
                    translateConsultView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                translateConsultView.setVisibility(View.GONE);
            }
        }
        // Runs whether or not ext was present, so the translated answer area is always rebuilt for
        // this result.
        renderJsonAnswer(jsonObject);
    }

    /**
     * 折叠问题列表
     */
    private void collapseQuestionList() {
        // Shows only the first four questions. The callers guarantee more than four items (the
        // bind) or at least five (the click); a shorter list would make subList throw.
        expandTipView.setText(kitManager.getString(context, StringRes2.key_implus_ai_question_list_expand));
        expandArrowView.setImageResource(DrawableIdRes.implus_icon_down_arraw);
        questionAdapter.setQuestions(qaMessage.qaList.subList(0, 4));
    }

    /**
     * 折叠问题列表
     */
    private void collapseTranslateQuestions() {
        // Same size precondition as collapseQuestionList, applied to questionItems; only the tip
        // text changes here.
        translateExpandTip.setText(kitManager.getString(context, StringRes2.key_implus_ai_question_list_expand));
        translateQaAdapter.setQuestions(questionItems.subList(0, 4));

    }

    /**
     * 展开问题列表
     */
    private void expandQuestionList() {
        // Shows every question and switches the tip text and arrow to the collapse form.
        expandTipView.setText(kitManager.getString(context, StringRes2.key_implus_ai_question_list_collapse));
        expandArrowView.setImageResource(DrawableIdRes.implus_icon_up_arrow);
        questionAdapter.setQuestions(qaMessage.qaList);
    }

    /**
     * 展开问题列表
     */
    private void expandTranslateQuestions() {
        translateExpandTip.setText(kitManager.getString(context, StringRes2.key_implus_ai_question_list_collapse));
        translateQaAdapter.setQuestions(questionItems);
    }

    /**
     * A SpannableString becomes a single retry span over its full length; a tap posts
     * ActionTranslateMessageEvent with false to request a new translation. The tip reads the
     * failed label, three spaces, then the retry text. LinkMovementMethod is what lets the span
     * receive taps. The span uses one fixed color on right bubbles and another on left ones, with
     * no underline. Any other CharSequence is shown as plain text.
     */
    private void showTranslateFailed(CharSequence failedStr) {
        translateTipLayout.setVisibility(View.VISIBLE);
        translateProgress.setVisibility(View.GONE);
        failedWarnIcon.setVisibility(View.VISIBLE);

        if (failedStr instanceof SpannableString) {
            ClickableSpan retrySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    EventBusHelper.postOnUiThread(new ActionTranslateMessageEvent(message, false));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    if (isRight) {
                        ds.setColor(Color.parseColor("#FFFFFF"));
                    } else {
                        ds.setColor(Color.parseColor("#2C7AFF"));
                    }
                    ds.setUnderlineText(false);
                }
            };

            ((SpannableString) failedStr).setSpan(retrySpan, 0, failedStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            translateTipView.setText(kitManager.getString(context, StringRes2.key_implus_translate_failed));
            translateTipView.append("   ");
            translateTipView.append(failedStr);
            translateTipView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            translateTipView.setText(failedStr);
        }
        translateResultLayout.setVisibility(View.GONE);
    }

    /**
     * Picks the source label: "vacation" and "ai" share one string, a second known source value
     * has its own string, and any other value is put into a formatted "by" template. Both icons
     * are reset to normal first, because a recycled holder may still show a previous message's
     * vote. With feedback already given, the buttons are disabled and only the chosen icon is
     * highlighted. Otherwise the listeners capture this translation model. The translated
     * questions and answer are bound last.
     */
    private void showTranslateResult(TranslateMsgModel translateMsgModel) {

        translateTipLayout.setVisibility(View.GONE);
        translateResultLayout.setVisibility(View.VISIBLE);
        String source = translateMsgModel.getSource();
        if ("vacation".equals(source) || "ai".equals(source)) {
            sourceView.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_translate_from_ctrip));
        } else if ("baidu".equals(source)) {
            sourceView.setText(I18nManager.getInstance().getString(null,
                    StringRes2.key_implus_translate_from_baidu));
        } else {
            sourceView.setText(String.format(I18nManager.getInstance().getString(null, StringRes2.key_implus_translate_by), source));
        }
        goodButton.setImageResource(DrawableRes2.implus_icon_good_normal);
        badButton.setImageResource(DrawableRes2.implus_icon_bad_normal);
        if (translateMsgModel.isFeedBack()) {
            goodButton.setClickable(false);
            badButton.setClickable(false);
            if (translateMsgModel.isGood()) {
                if (isRight) {
                    goodButton.setImageResource(DrawableRes2.implus_icon_good_selected_right);
                } else {
                    goodButton.setImageResource(DrawableRes2.implus_icon_good_selected);
                }
            } else {
                if (isRight) {
                    badButton.setImageResource(DrawableRes2.implus_icon_bad_selected_right);
                } else {
                    badButton.setImageResource(DrawableRes2.implus_icon_bad_selected);
                }
            }
        } else {
            goodButton.setClickable(true);
            badButton.setClickable(true);
            goodButton.setOnClickListener((view -> onGoodClick(translateMsgModel, view)));
            badButton.setOnClickListener((view -> onBadClick(translateMsgModel, view)));
        }

        //bind the qa info
        bindQuestionData(translateMsgModel.getTranslateResult());
    }

    /**
     * Shows the progress bar and the translating text, and hides the warning icon and any previous
     * result.
     */
    private void showTranslating() {
        translateTipLayout.setVisibility(View.VISIBLE);
        translateProgress.setVisibility(View.VISIBLE);
        failedWarnIcon.setVisibility(View.GONE);
        translateTipView.setText(kitManager.getString(context, StringRes2.key_implus_translating));
        translateResultLayout.setVisibility(View.GONE);
    }

    /**
     * The message and conversation fields are stored before any rendering, because the extend
     * checks, the consult check and later clicks read them. The answer container and imageUrls are
     * cleared so that image indexes restart at zero. The content must be JSON that parses to a
     * model, since qaMessage is used without a null check. The translation panel is refreshed
     * last.
     */
    public void bindQaMessage(Message message, CustomMessage customMessage,
                              Conversation currentConversation, List<GroupMember> members) {
        super.onBindMessage(message, customMessage, currentConversation, members);
        this.message = message;
        this.currentConversation = currentConversation;
        qaAnswerLayoutRef.removeAllViews();
        imageUrls.clear();
        JSONObject contentObject = JSON.parseObject(customMessage.getContent());
        qaMessage = QAMessageModel.parseJson(contentObject);
        //设置title
        if (!TextUtils.isEmpty(qaMessage.qaTitle)) {
            titleView.setText(qaMessage.qaTitle);
        } else {
            titleView.setText("");
        }

        if (CollectionUtils.isNotEmpty(qaMessage.answerList)) {
            qaAnswerLayoutRef.setVisibility(View.VISIBLE);
            renderAnswers(qaAnswerLayoutRef, qaMessage.answerList);
        } else {
            qaAnswerLayoutRef.setVisibility(View.GONE);
        }

        if (disclaimerView != null) {
            if (!TextUtils.isEmpty(qaMessage.disclaimer)) {
                disclaimerView.setText(qaMessage.disclaimer);
                disclaimerView.setVisibility(View.VISIBLE);
            } else {
                disclaimerView.setVisibility(View.GONE);
            }
        }

        if (!CollectionUtils.isEmpty(qaMessage.qaList)) {

            questionListView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            if (qaMessage.qaList.size() > 4) {
                expandLayout.setVisibility(View.VISIBLE);

                // An empty or "collapse" extend shows the first four questions; "expand" shows all
                // of them. For example, seven questions with a null extend show four plus the
                // expand bar.
                if (!TextUtils.isEmpty(message.getExtend()) && !StringUtils.isEquals(message.getExtend(), "collapse")) {
                    if (StringUtils.isEquals(message.getExtend(), "expand")) {
                        expandQuestionList();
                    }
                } else {
                    collapseQuestionList();
                }
            } else {
                expandLayout.setVisibility(View.GONE);
                questionAdapter.setQuestions(qaMessage.qaList);
            }
        } else {
            expandLayout.setVisibility(View.GONE);
            questionListView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
        //会话未结束、需转人工且消息不早于当前会话时才展示转人工
        try {
            // Same rule as the translated consult button, but it tests switchHuman and the sid of
            // the original content, and it toggles the divider together with the button.
            String sid = contentObject.getString("sid");
            if (currentConversation.getStatus() != ConversationStatus.FINISH &&
                    qaMessage.switchHuman == 2 &&
                    sid != null && currentConversation.getSessionId() != null &&
                    Long.parseLong(sid) >= Long.parseLong(currentConversation.getSessionId())) {
                dividerView.setVisibility(View.VISIBLE);
                consultView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
                consultView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            dividerView.setVisibility(View.GONE);
            consultView.setVisibility(View.GONE);
        }

        //更新翻译部分
        refreshTranslate();
    }

    @Override
    public void onBindMessage(Message msg, MessageContent messageContent,
                     Conversation currentConversation, List<GroupMember> members) {
        // Requires CustomMessage content; the cast fails for any other MessageContent type.
        bindQaMessage(msg, (CustomMessage) messageContent, currentConversation, members);
    }

    @Override
    public int getContentLayout() {
        // Chooses the right-bubble or left-bubble layout from the side fixed at construction.
        return isRight ? LayoutRes.implus_recycle_item_chat_qa_right :
                LayoutRes.implus_recycle_item_chat_qa_left;
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        // Offers TRANSLATE only while the translation panel is hidden, which means no translation
        // is in progress, failed or shown; once the panel is visible there are no actions. The
        // visibility comes from refreshTranslate during the last bind.
        if (translateLayout != null && translateLayout.getVisibility() == View.GONE) {
            return Collections.singletonList(ChatMessageManager.PopActions.TRANSLATE);
        }

        return Collections.emptyList();
    }
}
