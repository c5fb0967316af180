/*
 * Opens a notice chat by fetching the conversation with the given id and handing it to the base
 * presenter.
 */
package com.ctrip.implus.kit.presenter;

import app.im.sdk.ConversationApi;
import app.im.sdk.IMPlusClient;

import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;

/** Presenter of a read-only notice chat (system / IQ notifications), opened by conversation id. */
public class DefaultChatPresenter extends BaseChatPresenter {
    @Override
    public void getConversation(String conversationId) {
        IMPlusClient.getService(ConversationApi.class).getConversation(conversationId, new ResultCallBack<Conversation>() {
            @Override
            public void onResult(StatusCode code, Conversation conversation, String msg) {
                // On failure or a null result the view gets onConversationReady(null); if no view
                // is attached, the result is dropped.
                if (code == StatusCode.SUCCESS && conversation != null) setConversation(conversation);
                else if (view != null) view.onConversationReady(null);
            }
        });
    }
}
