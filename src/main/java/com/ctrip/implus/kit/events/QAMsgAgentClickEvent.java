package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.message.Message;

/** Transfer-to-agent tapped in a robot message (isExpandClick: from the expanded list). */
public class QAMsgAgentClickEvent {
    public final boolean isExpandClick;
    public final Message message;

    public QAMsgAgentClickEvent(boolean isExpandClick, Message message) {
        this.isExpandClick = isExpandClick;
        this.message = message;
    }
}
