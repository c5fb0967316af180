package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;

/** Send state of a message shared into a conversation. */
public class ShareMessageEvent {
    public final Message message;
    public final MessageSendStatus messageStatus;

    public ShareMessageEvent(Message message, MessageSendStatus messageStatus) {
        this.message = message;
        this.messageStatus = messageStatus;
    }
}
