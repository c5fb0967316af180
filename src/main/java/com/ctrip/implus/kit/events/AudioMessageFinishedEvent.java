/*
 * Pairs the voice message that stopped with the play status it ended in; both fields are final and
 * set only by the constructor.
 */
package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.sdkenum.MessagePlayStatus;

/** A voice message finished or stopped playing. */
public class AudioMessageFinishedEvent {
    public final Message chatMessage;
    public final MessagePlayStatus playStatus;

    public AudioMessageFinishedEvent(Message chatMessage, MessagePlayStatus playStatus) {
        this.chatMessage = chatMessage;
        this.playStatus = playStatus;
    }
}
