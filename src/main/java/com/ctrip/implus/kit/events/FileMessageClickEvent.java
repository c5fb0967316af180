package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.message.Message;

/** A file message was tapped; right = own message. */
public class FileMessageClickEvent {
    public final Message chatMessage;
    public final boolean right;

    public FileMessageClickEvent(Message chatMessage, boolean right) {
        this.chatMessage = chatMessage;
        this.right = right;
    }
}
