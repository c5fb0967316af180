package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.message.Message;

/** Translate a message; feedback marks a re-translate after user feedback. */
public class ActionTranslateMessageEvent {
    public final Message message;
    public final boolean feedback;

    public ActionTranslateMessageEvent(Message message, boolean feedback) {
        this.message = message;
        this.feedback = feedback;
    }
}
