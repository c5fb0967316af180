/*
 * Opens a one-to-one chat by asking the conversation service for the SINGLE conversation with the
 * given partner and handing it to the base presenter.
 */
package com.ctrip.implus.kit.presenter;

import app.im.sdk.ConversationApi;
import app.im.sdk.IMPlusClient;

import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.sdkenum.ConversationType;

/** Presenter of a one-to-one chat: everything of the base chat presenter, opened by partner id. */
public class ChatPresenter extends BaseChatPresenter {
    @Override
    public void getConversation(String partnerId) {
        IMPlusClient.getService(ConversationApi.class).getConversationByType(ConversationType.SINGLE, partnerId, new ResultCallBack<Conversation>() {
            @Override
            public void onResult(StatusCode code, Conversation conversation, String msg) {
                // A failed lookup or a missing conversation is reported to the view as null, so
                // the page can react instead of waiting.
                if (code == StatusCode.SUCCESS && conversation != null) setConversation(conversation);
                else if (view != null) view.onConversationReady(null);
            }
        });
    }
}
