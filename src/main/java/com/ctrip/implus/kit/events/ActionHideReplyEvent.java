package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.message.Message;

/** Close the quote-reply bar if it quotes this message; toast also shows the tip dialog. */
public class ActionHideReplyEvent {
    public final Message chatMessage;
    private final boolean toast;

    public ActionHideReplyEvent(Message chatMessage, boolean toast) {
        this.chatMessage = chatMessage;
        this.toast = toast;
    }

    public Message getMessage() {
        return chatMessage;
    }

    public boolean isToast() {
        return toast;
    }
}
