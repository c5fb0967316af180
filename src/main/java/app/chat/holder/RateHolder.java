/*
 * Shows a satisfaction prompt in the chat whose title names the sender of the message, with three
 * image buttons that let the user rate the service. The sender's display name is looked up through
 * GroupApi, put into a localized title template and highlighted with
 * ScoreDialog.getHighlightedTitle. Each button tap maps to a score from 1 to 3 and posts a
 * CommentMessageClickEvent with the bound message on the UI thread. The three option labels are
 * also localized again on every bind.
 */
package app.chat.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrip.implus.kit.events.CommentMessageClickEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.widget.dialog.ScoreDialog;
import com.ctrip.implus.lib.model.Contact;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.StringUtils;

import app.im.sdk.GroupApi;
import app.im.sdk.IMPlusClient;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

import java.util.List;

public class RateHolder extends BaseNoticeViewHolder<MessageContent> {
    private final TextView commentTitleView;
    private final ImageView badImageView;
    private final ImageView generalImageView;
    private final ImageView goodImageView;
    private final TextView badTextView;
    private final TextView generalTextView;
    private final TextView goodTextView;

    public RateHolder(Context context) {
        super(context);
        commentTitleView = (TextView) FindViewUtils.findView(itemView, IdRes.tv_comment_title);
        badImageView = (ImageView) FindViewUtils.findView(itemView, IdRes.score_bad_img);
        generalImageView = (ImageView) FindViewUtils.findView(itemView, IdRes.score_general_img);
        goodImageView = (ImageView) FindViewUtils.findView(itemView, IdRes.score_good_img);
        badTextView = (TextView) FindViewUtils.findView(itemView, IdRes.score_bad_txt);
        generalTextView = (TextView) FindViewUtils.findView(itemView, IdRes.score_general_txt);
        goodTextView = (TextView) FindViewUtils.findView(itemView, IdRes.score_good_txt);
    }

    private void sendScoreEvent(Message message, int score) {
        // The event carries both the bound message and the score, so a handler can tell which
        // rating card was tapped and which option was chosen.
        EventBusHelper.postOnUiThread(new CommentMessageClickEvent(message, score));
    }

    /**
     * Picks the first non-empty name, checking the remark name before the nickname. When the
     * contact is unknown or both names are empty, it falls back to StringUtils.encryptUID of the
     * id. For example, a contact with an empty remark name and the nickname "abc" yields "abc".
     */
    private String resolveDisplayName(String fromId) {
        GroupApi service = IMPlusClient.getService(GroupApi.class);
        Contact contact = service.getContact(fromId);
        if (contact != null) {
            if (!TextUtils.isEmpty(contact.getRemarkName())) {
                return contact.getRemarkName();
            }
            if (!TextUtils.isEmpty(contact.getNick())) {
                return contact.getNick();
            }
        }
        return StringUtils.encryptUID(fromId);
    }

    @Override
    public void onBindMessage(Message message, MessageContent content, Conversation conversation, List members) {
        // The cast assumes every message routed to this holder carries a CustomSystemMessage; any
        // other content type throws ClassCastException here.
        showRateTitle(message, (CustomSystemMessage) content, conversation, members);
    }

    @Override
    public int getContentLayout() {
        return LayoutRes.implus_recycle_item_chat_comment;
    }

    public void showRateTitle(Message message, CustomSystemMessage customSystemMessage, Conversation conversation, List<GroupMember> members) {
        String nickname = resolveDisplayName(message.getMessageFromId());
        // String.format fills the template's placeholder with the nickname. The same nickname is
        // then passed to getHighlightedTitle, so that part of the finished title is the part
        // emphasized.
        String title = I18nManager.getInstance().getString(ContextHolder.getContext(), StringRes2.key_implus_rate_current_service);
        Spannable highlightedTitle = ScoreDialog.getHighlightedTitle(String.format(title, nickname), nickname);
        commentTitleView.setText(highlightedTitle);
        // Listeners are created again on every bind, so a recycled view always reports the message
        // currently bound, not one from an earlier position.
        badImageView.setOnClickListener(v -> onBadScoreClick(message, v));
        generalImageView.setOnClickListener(v -> onGeneralScoreClick(message, v));
        goodImageView.setOnClickListener(v -> onGoodScoreClick(message, v));
        badTextView.setText(I18nManager.getInstance().getString(ContextHolder.getContext(), StringRes2.key_implus_rate_unsatisfactory));
        generalTextView.setText(I18nManager.getInstance().getString(ContextHolder.getContext(), StringRes2.key_implus_rate_mediocre));
        goodTextView.setText(I18nManager.getInstance().getString(ContextHolder.getContext(), StringRes2.key_implus_rate_satisfactory));
    }

    private void onGoodScoreClick(Message message, View v) {
        sendScoreEvent(message, 3);
    }

    private void onGeneralScoreClick(Message message, View v) {
        sendScoreEvent(message, 2);
    }

    /**
     * Bad maps to 1, general to 2 and good to 3, in the same order as the unsatisfactory, mediocre
     * and satisfactory labels set in showRateTitle; the View argument is not read.
     */
    private void onBadScoreClick(Message message, View v) {
        sendScoreEvent(message, 1);
    }
}
