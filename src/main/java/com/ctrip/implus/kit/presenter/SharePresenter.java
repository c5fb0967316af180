/*
 * Runs the forward page: it pages through group conversations into a local list and, once one is
 * chosen, turns either an existing message or a share model into an outgoing message for that
 * conversation. When needShare is true the message is parked in the static pendingShareMessage and
 * the page closes, without sending. Otherwise the message is sent through MessageApi, and the page
 * closes on SENT. View callbacks are dropped once the view is detached.
 */
package com.ctrip.implus.kit.presenter;

import app.im.sdk.ConversationApi;
import app.im.sdk.IMPlusClient;
import app.im.sdk.MessageApi;
import app.view.base.CiteSupport;

import com.ctrip.implus.kit.contract.ShareListContract;
import com.ctrip.implus.kit.model.IMPlusShareModel;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageBuilder;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;
import com.ctrip.implus.lib.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import callback.AiMessageCallback;

/**
 * Forward page: lists group conversations (pages of 20) and sends a message, or a card built from
 * shared content, into the chosen one. Sharing into the chat the page was opened from leaves the
 * message pending; that chat sends it when it shows again (checkPreShareMessage).
 */
public class SharePresenter extends LifecyclePresenter<ShareListContract.IShareView> implements ShareListContract.ISharePresenter {
    private static final int PAGE_SIZE = 20;
    /** Message waiting for its chat page to send it (read once by that page). */
    public static Message pendingShareMessage;
    /**
     * Grows across pages and is changed only under its own lock in the list callback; the view
     * always gets a copy.
     */
    private final List<Conversation> conversations = new ArrayList<>();

    /** The pending message if it is for this conversation, else null. */
    public static Message getPendingShareMessage(String partnerId) {
        Message m = pendingShareMessage;
        // The partner id is matched ignoring case; with no pending message or a null partner id
        // the result is null, and the field is not cleared here.
        return m != null && partnerId != null && partnerId.equalsIgnoreCase(m.getPartnerId()) ? m : null;
    }

    @Override
    public CiteSupport getView() {
        return view;
    }

    @Override
    public void loadConversations(int loadType) {
        // loadType 1 reloads from offset 0; any other value appends, using the number of rows held
        // as the offset (40 held means the request starts at 40).
        int index = loadType == 1 ? 0 : conversations.size();
        IMPlusClient.getService(ConversationApi.class).getConversationList(0, index, com.ctrip.implus.lib.sdkenum.ConversationType.GROUP, null, PAGE_SIZE,
                new ResultCallBack<List<Conversation>>() {
                    @Override
                    public void onResult(StatusCode code, List<Conversation> page, String msg) {
                        if (view == null) return;
                        // Runs before the status check, so the loading indicator stops on failure
                        // too.
                        view.loadConversationComplete();
                        if (code != StatusCode.SUCCESS) {
                            if (msg != null) view.showToast(msg);
                            return;
                        }
                        List<Conversation> shown;
                        synchronized (conversations) {
                            // A fresh load drops the old rows only when its answer arrives, so a
                            // failed reload keeps the current list.
                            if (loadType == 1) conversations.clear();
                            if (page != null) conversations.addAll(page);
                            shown = new ArrayList<>(conversations);
                        }
                        // A full page passes 1, and a shorter, empty or null page passes 2; for
                        // example 20 rows give 1 and 7 rows give 2.
                        view.refreshUI(shown, page != null && page.size() >= PAGE_SIZE ? 1 : 2);
                    }
                });
    }

    @Override
    public void shareToConversation(Conversation conversation, Message message, IMPlusShareModel shareModel, boolean needShare) {
        Message out;
        if (message != null) {
            // Works on a copy so the source message is left as it was; the copy takes the target's
            // ids, a new local id, send direction, SENDING status and the current time, and loses
            // its server id, quote and translation.
            out = Message.copy(message);
            out.setPartnerId(conversation.getPartnerId());
            out.setConversationType(conversation.getType());
            out.setBizType(conversation.getBizType());
            out.setMessageToId(conversation.getPartnerId());
            out.setMessageId(null);
            out.setLocalId(MessageUtils.generateMsgLocalId());
            out.setMessageDirection(MessageDirection.SEND);
            out.setSendStatus(MessageSendStatus.SENDING);
            out.setSendTime(System.currentTimeMillis());
            out.setCiteInfo(null);
            out.setTranslateContent(null);
        } else if (shareModel != null) {
            // With no message, the share model's title, text, image and link become a card message
            // addressed to the target.
            out = MessageBuilder.createCardMessageWithImageUrl(conversation.getType(), conversation.getPartnerId(), conversation.getBizType(),
                    shareModel.getTitle(), shareModel.getMessage(), shareModel.getImageUrl(), shareModel.getWebpageUrl());
        } else {
            // With neither a message nor a share model, nothing is sent and the page stays open.
            return;
        }
        // Both paths take the target conversation's thread id.
        out.setThreadId(conversation.getThreadId());
        if (needShare) {
            // Only one message can be pending at a time; a later share replaces the earlier one.
            pendingShareMessage = out;
            if (view != null) view.dismissSharePage(true);
            return;
        }
        IMPlusClient.getService(MessageApi.class).sendMessage(out, new AiMessageCallback() {
            @Override
            public void onSendResult(Message msg, MessageSendStatus status, String errMsg) {
                if (view == null) return;
                // Any status other than SENT keeps the page open and shows the error text if there
                // is one.
                if (status == MessageSendStatus.SENT) view.dismissSharePage(false);
                else if (errMsg != null) view.showToast(errMsg);
            }
        });
    }
}
