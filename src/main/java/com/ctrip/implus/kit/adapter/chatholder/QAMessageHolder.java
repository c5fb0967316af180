/*
 * Binds a question-and-answer chat card: it parses the message's JSON content, takes the "ext"
 * object as a QAMsgModel, and fills a title, a list of suggested questions, an optional consult
 * button and a rich answer text. The question list comes either from a ready list or from two
 * parallel lists of guids and question strings. Lists longer than four items get a toggle that
 * switches between the first four and the full list. The toggle state is kept on the Message's
 * extend field as "expand" or "collapse", so a recycled holder restores it on the next bind.
 * Clicks on questions, the consult button and the toggle are sent out as events through
 * EventBusHelper.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.kit.adapter.QAMesageListAdapter;
import com.ctrip.implus.kit.R;
import com.ctrip.implus.kit.events.QAMsgAgentClickEvent;
import com.ctrip.implus.kit.events.QAMsgListItemClickEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.model.QADecorate;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.widget.FixedLinearLayoutManager;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.QAMsgModel;
import com.ctrip.implus.lib.model.QuestionItemModel;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 问答卡片。
 */
public class QAMessageHolder extends BaseMessageHolder<CustomMessage> implements View.OnClickListener, OnRecyclerViewItemClickListener<QuestionItemModel> {

    private TextView answerView;
    private TextView titleView;
    private RecyclerView questionListView;
    private QAMesageListAdapter questionAdapter;
    private View dividerView;
    private TextView consultView;
    private LinearLayout expandLayout;
    private TextView expandTipView;
    private ImageView expandArrowView;

    /**
     * Items shown for the current bind; onClick reads it, so it is only valid after setData has
     * run.
     */
    private List<QuestionItemModel> questionItems;
    private Context context;
    /**
     * The bound Message, whose extend field holds the toggle state that onClick reads and writes.
     */
    private Message message;

    public QAMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);

        this.context = context;
        answerView = (TextView) FindViewUtils.findView(itemView, R.id.tv_qa_answer);
        titleView = (TextView) FindViewUtils.findView(itemView, R.id.tv_qa_list_title);
        questionListView = (RecyclerView) FindViewUtils.findView(itemView, R.id.rv_qa_list);
        dividerView = FindViewUtils.findView(itemView, R.id.v_divide_line);
        consultView = (TextView) FindViewUtils.findView(itemView, R.id.tv_consulting_labor);

        expandLayout = (LinearLayout) FindViewUtils.findView(itemView, R.id.ll_expand);
        expandLayout.setOnClickListener(this);
        expandTipView = (TextView) FindViewUtils.findView(itemView, R.id.tv_expand_tip);
        expandArrowView = (ImageView) FindViewUtils.findView(itemView, R.id.iv_expand_arrow);

        // The adapter is created once per holder and refilled with updateMembers on each bind, not
        // replaced.
        questionListView.setLayoutManager(new FixedLinearLayoutManager(context));
        questionAdapter = new QAMesageListAdapter(context);
        questionAdapter.setItemClickListener(this);
        questionListView.setAdapter(questionAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return isSelf ? R.layout.implus_recycle_item_chat_qa_right : R.layout.implus_recycle_item_chat_qa_left;
    }

    @Override
    public void setData(final Message msg, CustomMessage message, final Conversation conversation) {
        super.setData(msg, message, conversation);

        // Saved so that the toggle click, which arrives later, can update the same message's
        // extend value.
        this.message = msg;
        JSONObject json = JSON.parseObject(message.getContent());
        QAMsgModel qaMsgModel = json.getObject("ext", QAMsgModel.class);
        // If "ext" is missing or does not map to a QAMsgModel, none of the views are touched, so
        // they keep whatever the last bind set.
        if (qaMsgModel != null) {
            if (qaMsgModel.getQuestion() != null) {
                String title = qaMsgModel.getQuestion().getTitle();
                // An empty title leaves the view's previous text in place rather than clearing it.
                if (StringUtils.isNotEmpty(title)) {
                    titleView.setText(title);
                }

                this.questionItems = qaMsgModel.getQuestion().getQuestionList();
                // The ready-made question list wins; the guid and question lists are only used
                // when it is null or empty.
                if (questionItems == null || questionItems.size() == 0) {
                    if (questionItems == null) {
                        questionItems = new ArrayList<>();
                    }

                    if (qaMsgModel.getQuestion().getqGuids() != null && qaMsgModel.getQuestion().getqGuids().size() > 0 &&
                            qaMsgModel.getQuestion().getQuestions() != null && qaMsgModel.getQuestion().getQuestions().size() > 0) {
                        // Pairs each guid with the question string at the same index, so the guid
                        // list's size decides how many items are built.
                        for (int i = 0; i < qaMsgModel.getQuestion().getqGuids().size(); i++) {
                            QuestionItemModel questionItem = new QuestionItemModel();
                            questionItem.setRelationGuid((String) qaMsgModel.getQuestion().getqGuids().get(i));
                            questionItem.setQuestionStr((String) qaMsgModel.getQuestion().getQuestions().get(i));
                            questionItems.add(questionItem);
                        }
                    }
                }

                if (questionItems != null && questionItems.size() > 0) {
                    titleView.setVisibility(View.VISIBLE);
                    questionListView.setVisibility(View.VISIBLE);
                    // 只有 问题个数超过 4 个 才需要显示展开收起模块。
                    if (questionItems.size() > 4) {
                        expandLayout.setVisibility(View.VISIBLE);
                        // An empty extend value is treated the same as "collapse", so a message
                        // seen for the first time shows only four items.
                        if (StringUtils.isEmpty(msg.getExtend()) || StringUtils.isEquals(msg.getExtend(), "collapse")) {
                            // 默认状态为折叠状态
                            showExpandedList();
                        } else if (StringUtils.isEquals(msg.getExtend(), "expand")) {
                            // 展开状态
                            showCollapsedList();
                        }
                    } else {
                        expandLayout.setVisibility(View.GONE);
                        // Four or fewer questions are always shown in full, with no toggle.
                        questionAdapter.updateMembers(questionItems);
                    }
                } else {
                    expandLayout.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                    questionListView.setVisibility(View.GONE);
                }
            } else {
                expandLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                questionListView.setVisibility(View.GONE);
            }

            // Only a suggest value of exactly 2 shows the divider and consult button; every other
            // value hides both.
            if (qaMsgModel.getSuggest() == 2) {
                dividerView.setVisibility(View.VISIBLE);
                consultView.setVisibility(View.VISIBLE);
                consultView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击转人工
                        EventBusHelper.post(new QAMsgAgentClickEvent(false, msg));
                    }
                });
            } else {
                dividerView.setVisibility(View.GONE);
                consultView.setVisibility(View.GONE);
            }

            // Runs for every bind that has an "ext" object, whether or not a question block was
            // present.
            bindDecorates(json);
        }
    }

    @Override
    protected List<ChatMessageManager.PopActions> getPopActions() {
        // A long press on this card offers only copy and forward.
        return Arrays.asList(ChatMessageManager.PopActions.COPY, ChatMessageManager.PopActions.FORWARD);
    }

    @Override
    public void onItemClick(View view, int position, QuestionItemModel item) {
        // The position is ignored; the clicked item itself is what the event carries.
        EventBusHelper.post(new QAMsgListItemClickEvent(item));
    }

    @Override
    public void onItemLongClick(View view, int position, QuestionItemModel item) {

    }

    @Override
    public void onClick(View v) {
        // A size of at least five matches the more-than-four rule in setData, so clicks only act
        // when the toggle is visible.
        if (v.getId() == R.id.ll_expand && questionItems != null && questionItems.size() >= 5) {
            // 点击展开或收起
            if (StringUtils.isEquals(message.getExtend(), "expand")) {
                // 当前是展开状态，则需要执行收起
                showExpandedList();

                // The new state is written back to the message and then posted, so the change can
                // outlive this holder's reuse.
                message.setExtend("collapse");
                EventBusHelper.postOnUiThread(new QAMsgAgentClickEvent(true, message));
            } else if (StringUtils.isEmpty(message.getExtend()) || StringUtils.isEquals(message.getExtend(), "collapse")) {
                // 当前是收起状态，则需要执行展开
                showCollapsedList();

                message.setExtend("expand");
                EventBusHelper.postOnUiThread(new QAMsgAgentClickEvent(true, message));
            }
        }
    }

    /**
     * Shows every question, with the collapse prompt and an up arrow.
     */
    private void showCollapsedList() {
        expandTipView.setText(context.getString(R.string.implus_ai_question_list_collapse));
        expandArrowView.setImageResource(R.mipmap.implus_icon_up_arrow);
        questionAdapter.updateMembers(questionItems);
    }

    /**
     * Shows only the first four questions, with the expand prompt and a down arrow; callers make
     * sure the list has more than four items, so subList(0, 4) stays in range.
     */
    private void showExpandedList() {
        expandTipView.setText(context.getString(R.string.implus_ai_question_list_expand));
        expandArrowView.setImageResource(R.mipmap.implus_icon_down_arraw);
        questionAdapter.updateMembers(questionItems.subList(0, 4));
    }

    /**
     * Hides the answer first, then shows it only when "ext" has a "decorates" array that turns
     * into non-empty styled text.
     */
    private void bindDecorates(JSONObject json) {
        JSONObject ext = json.getJSONObject("ext");
        answerView.setVisibility(View.GONE);
        if (ext.containsKey("decorates")) {
            // The fastjson object is serialized and reparsed with org.json, because
            // QADecorate.parseJson takes an org.json JSONArray.
            String jsonStr = ext.toJSONString();
            JSONArray decorates = null;
            try {
                decorates = new org.json.JSONObject(jsonStr).getJSONArray("decorates");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            QADecorate decorate = QADecorate.parseJson(null, decorates);
            // When no decorate can be built, the answer view stays hidden.
            if (decorate != null) {
                SpannableStringBuilder spannableString = decorate.transformToSpannableString();
                if (spannableString != null && spannableString.length() > 0) {
                    answerView.setVisibility(View.VISIBLE);
                    answerView.setText(spannableString);
                    // LinkMovementMethod makes any clickable spans in the answer respond to taps.
                    answerView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    answerView.setVisibility(View.GONE);
                }
            }
        }
    }
}
