/*
 * Renders the notice shown in place of a recalled chat message, choosing among three texts: a
 * recall by the other party, a recall by the user, or a system recall. A self-recalled text
 * message still inside the re-edit window gets an appended clickable link. That link posts an
 * ActionRecallMessageReEditEvent with the partner id and the original text. The constructor
 * installs LinkTextViewMovementMethod on the single text view so that such spans receive taps.
 */
package app.chat.holder;

import android.common.lib.logcat.L;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.ctrip.implus.kit.events.ActionRecallMessageReEditEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.widget.ChatClickableSpan;
import com.ctrip.implus.kit.view.widget.LinkTextViewMovementMethod;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.model.message.TextMessage;
import com.ctrip.implus.lib.utils.MessageUtils;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class RecallHolder extends BaseNoticeViewHolder<MessageContent> {
    private TextView recallTextView;

    public RecallHolder(Context context) {
        super(context);
        recallTextView = (TextView) FindViewUtils.findView(itemView, IdRes.chat_text);
        recallTextView.setMovementMethod(LinkTextViewMovementMethod.getInstance());
    }

    // Re-editing is offered for seven minutes after sending.
    private boolean isWithinRecallWindow(long sendTime) {
        // getTimeInMillis returns epoch milliseconds, so the time zone passed here does not change
        // the result.
        long currentTimeMillis = Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis();
        long intervalMillis = currentTimeMillis - sendTime;
        // 420000 ms is 7 × 60 × 1000. A message sent 3 minutes ago gives 180000 and qualifies. One
        // stamped in the future gives a non-positive interval and does not, nor does anything
        // older than seven minutes.
        return intervalMillis > 0 && intervalMillis <= 420000L;
    }

    private void showOtherRecall(Message message) {
        String otherRecallText = MessageUtils.getOtherRevokeMessageText(message, "");
        L.d("RecallHolder", "otherRecallText = " + otherRecallText);
        recallTextView.setText(otherRecallText);
    }

    private void showSelfRecall(final Message message, MessageContent content) {
        String selfRecallText = I18nManager.getInstance().getString(null, StringRes2.key_implus_you_revoke_message);
        // Only text messages offer re-editing, since the event needs the original text; other
        // content types show just the plain notice.
        if (content instanceof TextMessage) {
            final String textContent = ((TextMessage) content).getText();
            if (isWithinRecallWindow(message.getSendTime())) {
                String reText = I18nManager.getInstance().getString(null, StringRes2.key_implus_edit_again);
                String result = selfRecallText + reText;
                // The span covers only the appended link. With a notice of 10 characters and a
                // link text of 4, it spans indexes 10 to 14, and the exclusive flags keep it from
                // growing when text is inserted at either edge.
                SpannableString builder = new SpannableString(result);
                builder.setSpan(new ChatClickableSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // message and textContent are captured when the span is built, so the
                        // event uses the recalled message's partner id and text.
                        EventBusHelper.post2(new ActionRecallMessageReEditEvent(message.getPartnerId(), textContent));
                    }
                }), selfRecallText.length(), selfRecallText.length() + reText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                recallTextView.setText(builder);
            } else {
                recallTextView.setText(selfRecallText);
            }
        } else {
            recallTextView.setText(selfRecallText);
        }
        L.d("RecallHolder", "selfRecallText = " + selfRecallText);
    }

    private void showSystemRecall(Message message) {
        String systemRecallText = I18nManager.getInstance().getString(null, StringRes2.key_implus_note_sensitive_sys_revoke);
        L.d("RecallHolder", "systemRecallText = " + systemRecallText);
        recallTextView.setText(systemRecallText);
    }

    @Override
    public void onBindMessage(Message message, MessageContent content, Conversation conversation, List<GroupMember> members) {
        // The base bind runs first. The checks then go in order and the first match wins, so a
        // message matching several kinds shows the other-party text. If none matches, the text
        // view keeps whatever it last displayed.
        super.onBindMessage(message, content, conversation, members);
        if (MessageUtils.isOtherRevokeMessage(message)) {
            showOtherRecall(message);
        } else if (MessageUtils.isSelfRevokeMessage(message)) {
            showSelfRecall(message, content);
        } else if (MessageUtils.isOtherSystemRevokeMessage(message)) {
            showSystemRecall(message);
        }
    }

    @Override
    public int getContentLayout() {
        // Uses the shared system-notice layout, which must contain the chat_text view looked up in
        // the constructor.
        return LayoutRes.implus_recycle_item_chat_system;
    }
}
