package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.message.Message;

/** Delete a message from the chat (popup action). */
public class ActionDeleteMessageEvent {
    public final Message chatMessage;
    public final String partnerId;

    public ActionDeleteMessageEvent(Message chatMessage, String partnerId) {
        this.chatMessage = chatMessage;
        this.partnerId = partnerId;
    }
}
