/*
 * Renders a custom chat message that carries an AI-written comment summary. onBindMessage casts
 * the content to CustomMessage, and bindCustomMessage parses its JSON and passes the "ext" object
 * to bindSummary, which reads head.title, the content array and ext.fold. createCommentItem
 * inflates one comment view, sets up its expandable frame from fold and the message id, and lets
 * setCommentContent join the "words" fragments into a single spannable, highlighting those marked
 * "1". Each bind first clears the comment container and the title, so a recycled holder shows no
 * stale comment when parsing fails.
 */
package app.chat.holder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.view.widget.ChatBackgroundSpan;
import com.ctrip.implus.kit.view.widget.IMMaxHeightFrameLayout;
import com.ctrip.implus.kit.view.widget.IMTextView;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;

import java.util.Arrays;
import java.util.List;

public class AiSummaryCommentHolder extends BaseMessageViewHolder<MessageContent> {
    private LinearLayout commentLayout;
    private IMTextView commentTitle;
    private LinearLayout commentsLayout;

    public AiSummaryCommentHolder(Context context, boolean right) {
        super(context, right);
        commentLayout = (LinearLayout)itemView.findViewById(ChatRes.IdRes.comment_layout);
        commentTitle = (IMTextView)itemView.findViewById(ChatRes.IdRes.comment_title);
        commentsLayout = (LinearLayout)itemView.findViewById(ChatRes.IdRes.comments_layout);

        // Long presses on the comment container go to the listener inherited from the base holder.
        commentLayout.setOnLongClickListener(longClickListener);
    }

    /**
     * Does nothing for a null view; null or empty words clear the text and set GONE so the view
     * takes no layout space.
     */
    private static void setTextOrHide(TextView text, String words) {
        if(text == null) {
            return;
        }
        text.setText(words);
        text.setVisibility(TextUtils.isEmpty(words) ? View.GONE : View.VISIBLE);
    }

    //解析点评信息
    private void bindSummary (Context context, JSONObject recJson, String commentId) throws Exception {
        // recJson is the message's outer "ext" object, which holds its own head, content and
        // nested ext. With fastjson, a missing key gives null, so each part is checked before use.
        JSONObject head, extObj = null;
        JSONArray content;
        String title = null;
        String fold = null;
        head = recJson.getJSONObject("head");
        content = recJson.getJSONArray("content");
        extObj = recJson.getJSONObject("ext");
        if(extObj != null) {
            // fold stays a string; only "1" (any case) later turns on expand support.
            fold = extObj.getString("fold");
        }
        if(head != null) {
            title = head.getString("title");
        }
        // Clearing first keeps repeated binds from stacking items, since at most one item is added
        // here.
        commentsLayout.removeAllViews();
        if(content != null && content.size() > 0) {
            View commentItem = createCommentItem(context, content, fold, commentId);
            if(commentItem != null) {
                commentsLayout.addView(commentItem);
            }
            // The title is only shown when content is non-empty.
            setTextOrHide(commentTitle, title);
        } else {
            setTextOrHide(commentTitle, null);
        }
    }

    /**
     * Returns null for empty words or a null context, and bindSummary skips adding a null item.
     */
    private View createCommentItem(Context context, JSONArray words, String fold, String commentId) {
        if(words == null || words.size() <= 0) {
            return null;
        }
        if(context == null) {
            return null;
        }
        View item = LayoutInflater.from(context).inflate(ChatRes.LayoutRes.imkit_chat_item_ai_summary_comment_item_new, null);
        IMMaxHeightFrameLayout frameLayout = item.findViewById(ChatRes.IdRes.expand_max_height_layout);
        if(frameLayout != null) {
            // The frame starts collapsed and is keyed by the message id. supportExpand is true
            // only for fold "1" ignoring case, so "0" or a null fold gives false.
            IMMaxHeightFrameLayout.ExpandModel model = new IMMaxHeightFrameLayout.ExpandModel();
            model.messageId = commentId;
            model.aiToken = "";
            model.expanded = false;
            model.supportExpand = "1".equalsIgnoreCase(fold);
            frameLayout.setupExpandStatus(model, null);
        }
        IMTextView titleDesc = item.findViewById(ChatRes.IdRes.comment_desc);
        IMTextView textContent = item.findViewById(ChatRes.IdRes.comment_content);
        setCommentContent(textContent, words);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if(!TextUtils.isEmpty(null)) {
            DensityUtils.dp2px(10.0f);
            builder.append("  ");
        }
        if(!TextUtils.isEmpty(null)) {
            builder.append(null);
        }
        // Nothing is appended above, so the builder is empty and comment_desc ends up hidden.
        setBuilderTextOrHide(titleDesc, builder);
        return item;
    }

    private static void setBuilderTextOrHide(TextView titleText, SpannableStringBuilder builder) {
        if(titleText == null) {
            return;
        }
        titleText.setText(builder);
        titleText.setVisibility(TextUtils.isEmpty(builder) ? View.GONE : View.VISIBLE);
    }

    /**
     * Appends each non-empty "words" fragment in array order and skips null entries. A fragment
     * whose attr.mark is "1" gets a background span over exactly the range it was just appended
     * to.
     */
    private void setCommentContent(IMTextView textContent, JSONArray words) {
        if (words == null || words.size() <= 0)
            return;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        JSONObject item, attr;
        String text, mark;
        for (int i = 0; i < words.size(); i++) {
            item = words.getJSONObject(i);
            if (item == null) {
                continue;
            }
            text = item.getString("words");
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            //设置评论内容
            builder.append(text);
            attr = item.getJSONObject("attr");
            if (attr == null)
                continue;
            mark = attr.getString("mark");
            //设置标记
            if ("1".equalsIgnoreCase(mark)) {
                 // The span covers the last text.length() characters. For example, after "Great "
                 // (6), appending "view" gives length 10, so the span runs from 6 to 10.
                 builder.setSpan(new ChatBackgroundSpan(context,text, DensityUtils.getPxForRes(ChatRes.DimenRes2.imkit_new_msg_txt_main_size),
                                ContextCompat.getColor(context, ChatRes.ColorRes2.imkit_rec_comment_hight),
                                ContextCompat.getColor(context, ChatRes.ColorRes2.imkit_rec_comment_bg)
                        ), builder.length()-text.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Hands the whole spannable and the view's own max line count to setEllipseWithSpan.
        textContent.setEllipseWithSpan(builder, textContent.getMaxLines());
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        // Delete is the only long-press action offered.
        return Arrays.asList(ChatMessageManager.PopActions.DELETE);
    }

    public void bindCustomMessage(Message msg, CustomMessage customMessage, Conversation conversation, List<GroupMember> members) {
        super.onBindMessage(msg, customMessage, conversation, members);
        // Any exception from parsing or binding is caught and ignored, leaving the views in the
        // cleared state set just below.
        try {
            commentsLayout.removeAllViews();
            setTextOrHide(commentTitle, null);
            String content = customMessage.getContent();
            JSONObject recommendJson = JSON.parseObject(content);
            if(recommendJson == null) {
                return;
            }
            // Null JSON or a missing "ext" returns before bindSummary, leaving the comment views
            // cleared.
            JSONObject recJson = recommendJson.getJSONObject("ext");
            if(recJson == null) {
                return;
            }
            // The message id becomes the comment id that keys the expand model.
            bindSummary(context, recJson, msg.getMessageId());
        }catch (Exception e) {
        }
    }

    @Override
    public void onBindMessage(Message msg, MessageContent content, Conversation conversation, List<GroupMember> members) {
        // Assumes the content is a CustomMessage; the cast is outside the try in
        // bindCustomMessage.
        bindCustomMessage(msg, (CustomMessage) content, conversation, members);
    }

    @Override
    public int getContentLayout() {
        return isRight ? ChatRes.LayoutRes.imkit_chat_item_ai_summary_comment_new_right :
                ChatRes.LayoutRes.imkit_chat_item_ai_summary_comment_new_left;
    }
}
