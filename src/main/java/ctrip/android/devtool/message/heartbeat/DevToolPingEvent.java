/*
 * Heartbeat payload with no data, sent under category COMMON with event type ping.
 */
package ctrip.android.devtool.message.heartbeat;

import ctrip.android.devtool.message.IEventMessage;

public class DevToolPingEvent implements IEventMessage {

    @Override
    public String getCategory() {
        return "COMMON";
    }

    @Override
    public String getEventType() {
        return "ping";
    }
}
