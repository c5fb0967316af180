/*
 * Shows the notice line for a recalled chat message, choosing between three texts: one built for a
 * message the other side recalled, one for the user's own recall, and a fixed one for a system
 * recall. For the user's own recalled text message sent within the last seven minutes, a clickable
 * re-edit label is appended; tapping it posts ActionRecallMessageReEditEvent with the partner id
 * and the original text. A message matching none of the three checks gets no new text from this
 * holder.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.common.lib.logcat.L;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ctrip.implus.kit.R;
import com.ctrip.implus.kit.events.ActionRecallMessageReEditEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.widget.ChatClickableSpan;
import com.ctrip.implus.kit.view.widget.LinkTextViewMovementMethod;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.model.message.TextMessage;
import com.ctrip.implus.lib.utils.MessageUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class RevokeMessageHolder extends BaseNoticeMessageHolder<MessageContent> {

    private TextView chatText;
    /**
     * Seven minutes, 7 × 60 × 1000 = 420000 ms, the window in which a recalled text can still be
     * re-edited.
     */
    private static final long RECALL_TIME_LIMIT_MS = 7 * 60 * 1000; // 7分钟

    public RevokeMessageHolder(Context context) {
        super(context);

        chatText = (TextView) FindViewUtils.findView(itemView, R.id.chat_text);
        // Without this movement method the clickable span added in showSelfRevokeText would not
        // react to taps.
        chatText.setMovementMethod(LinkTextViewMovementMethod.getInstance());
    }

    @Override
    public void setData(final Message message, MessageContent content, Conversation conversation) {
        super.setData(message, content, conversation);

        // The checks run in this order and only the first match is shown.
        if (MessageUtils.isOtherRevokeMessage(message)) {
            showOtherRevokeText(message);
        } else if (MessageUtils.isSelfRevokeMessage(message)) {
            showSelfRevokeText(message, content);
        } else if (MessageUtils.isSystemRevokeMessage(message)) {
            showSystemRevokeText(message);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.implus_recycle_item_chat_system;
    }

    /**
     * 展示对方已撤回的消息
     */
    private void showOtherRevokeText(Message message) {
        // The second argument is passed as an empty string; the text itself comes from
        // MessageUtils.
        String otherRecallText = MessageUtils.getOtherRevokeMessageText(message, "");
        L.d("RecallHolder", "otherRecallText = " + otherRecallText);

        chatText.setText(otherRecallText);
    }

    /**
     * 展示自己已撤回的消息
     */
    private void showSelfRevokeText(final Message message, MessageContent content) {
        // Only text messages can be re-edited, because the original text is what the event
        // carries; any other content gets the plain recall line.
        if (content instanceof TextMessage) {
            final String text = ((TextMessage) content).getText();

            String recallContent = "你撤回了一条消息";
            boolean isTimeValid = isWithinRecallWindow(message.getSendTime()); // 判断是否在允许重新编辑的时间之内。
            // The appended label is a space followed by four characters, so the full string is
            // five characters longer when the window is still open.
            recallContent += isTimeValid ? " 重新编辑" : "";
            Spannable builder = new SpannableString(recallContent);

            if (isTimeValid) {
                ChatClickableSpan clickableSpan = new ChatClickableSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBusHelper.post(new ActionRecallMessageReEditEvent(message.getPartnerId(), text));
                    }
                });
                // The span covers the last four characters, the label itself, and leaves the space
                // before it unclickable.
                builder.setSpan(clickableSpan, recallContent.length() - 4, recallContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            chatText.setText(builder);
        } else {
            chatText.setText("你撤回了一条消息");
        }
        L.d("RecallHolder", "selfRecallText = " + "你撤回了一条消息");
    }

    /**
     * 展示系统已撤回的消息
     */
    private void showSystemRevokeText(Message message) {
        L.d("RecallHolder", "systemRecallText = " + "安全提示：由于该消息包含敏感信息，系统已撤回");
        chatText.setText("安全提示：由于该消息包含敏感信息，系统已撤回");
    }

    /**
     * 判断当前发送时间与当前时间是否在允许的撤回消息窗口内
     */
    private boolean isWithinRecallWindow(long sendTime) {
        // Calendar.getTimeInMillis gives epoch milliseconds, which do not depend on the time zone
        // passed in.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        long currentTime = calendar.getTimeInMillis();

        long tmp = currentTime - sendTime;
        // Example: a message sent 3 minutes ago gives 180000 ms, within 420000, so true; a send
        // time equal to or after now gives zero or less, so false.
        if (tmp > 0 && tmp <= RECALL_TIME_LIMIT_MS) {
            // 如果当前时间与消息发送的时间之间大于0，且小于等于允许撤回消息的上限，则认为是在撤回消息范围内
            return true;
        }
        return false;
    }
}
