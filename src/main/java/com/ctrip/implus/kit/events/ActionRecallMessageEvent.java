/*
 * Holds the message to recall and the id of its conversation partner, both final and set only by
 * the constructor.
 */
package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.message.Message;

/** Recall a sent message (popup action). */
public class ActionRecallMessageEvent {
    public final Message chatMessage;
    public final String partnerId;

    public ActionRecallMessageEvent(Message chatMessage, String partnerId) {
        this.chatMessage = chatMessage;
        this.partnerId = partnerId;
    }
}
