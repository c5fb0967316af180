/*
 * Forwards send-status changes to the presenter, which records the new status against the message
 * captured at construction. The original body runs only when PatchProxy reports no patch for the
 * call.
 */
package com.ctrip.implus.kit.presenter;

import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import callback.AiMessageCallback;

public class StatusUpdateCallback implements AiMessageCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseChatPresenter presenter;
    final Message message;

    StatusUpdateCallback(BaseChatPresenter presenter, Message message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public void onStatusChanged(Message sentMessage, MessageSendStatus status, String errorMessage) {
        if (!PatchProxy.proxy(new Object[]{sentMessage, status, errorMessage}, this, changeQuickRedirect, false, 1374, new Class[]{Message.class, MessageSendStatus.class, String.class}).isSupported) {
            // The message given to the constructor is updated, not sentMessage, and errorMessage
            // goes unused.
            this.presenter.updateMessageStatus(this.message, status);
        }
    }
}
