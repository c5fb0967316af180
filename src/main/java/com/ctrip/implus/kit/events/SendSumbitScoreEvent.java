package com.ctrip.implus.kit.events;


/** Send the rating text as a message (robot mode: to the robot). */
public class SendSumbitScoreEvent {
    public final String msg;
    public final boolean isRobotMode;

    public SendSumbitScoreEvent(String msg, boolean isRobotMode) {
        this.msg = msg;
        this.isRobotMode = isRobotMode;
    }
}
