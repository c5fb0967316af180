package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.message.Message;

/** A score was tapped in a comment (rating) message. */
public class CommentMessageClickEvent {
    public final Message message;
    public final int score;

    public CommentMessageClickEvent(Message message, int score) {
        this.message = message;
        this.score = score;
    }
}
