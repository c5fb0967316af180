/*
 * Heartbeat reply payload with no data, sent under category COMMON with event type pong.
 */
package ctrip.android.devtool.message.heartbeat;

import ctrip.android.devtool.message.IEventMessage;

public class DevToolPongEvent implements IEventMessage {

    @Override
    public String getCategory() {
        return "COMMON";
    }

    @Override
    public String getEventType() {
        return "pong";
    }
}
