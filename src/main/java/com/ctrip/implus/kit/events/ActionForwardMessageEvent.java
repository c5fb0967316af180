package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.message.Message;

/** Forward a message to another conversation (popup action). */
public class ActionForwardMessageEvent {
    public final Message chatMessage;
    public final String partnerId;

    public ActionForwardMessageEvent(Message chatMessage, String partnerId) {
        this.chatMessage = chatMessage;
        this.partnerId = partnerId;
    }
}
