package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.message.Message;

/** Submit the rating carried by a message. */
public class SendSumbitScoreEvent {
    public final Message msg;
    public final boolean isRobotMode;

    public SendSumbitScoreEvent(Message msg, boolean isRobotMode) {
        this.msg = msg;
        this.isRobotMode = isRobotMode;
    }
}
