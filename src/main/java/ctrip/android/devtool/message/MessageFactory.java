/*
 * Builds DevToolMessage objects from a payload and a WebSocketConfig. Each message gets the
 * current time and client type "app", with the config's user id as sender and its mpass id as
 * receiver. The single shared instance keeps no state.
 */
package ctrip.android.devtool.message;

import ctrip.android.devtool.websocket.WebSocketConfig;

public class MessageFactory {
    private static final MessageFactory INSTANCE = new MessageFactory();

    private MessageFactory() {}

    public static MessageFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Category and event type come from the payload itself, which is also stored as the message
     * data.
     */
    public DevToolMessage createMessage(IEventMessage eventMessage, WebSocketConfig webSocketConfig) {
        DevToolMessage devToolMessage = new DevToolMessage(
                webSocketConfig.getUserID(),
                webSocketConfig.getMpassID(),
                System.currentTimeMillis(),
                eventMessage.getCategory(),
                eventMessage.getEventType(),
                "app"
        );
        devToolMessage.setEventData(eventMessage);
        return devToolMessage;
    }

    /**
     * Same as above, but the caller supplies category and type, so any object can be the payload.
     */
    public DevToolMessage createMessage(Object eventMessage, String key, String type, WebSocketConfig webSocketConfig) {
        DevToolMessage devToolMessage = new DevToolMessage(
                webSocketConfig.getUserID(),
                webSocketConfig.getMpassID(),
                System.currentTimeMillis(),
                key,
                type,
                "app"
        );
        devToolMessage.setEventData(eventMessage);
        return devToolMessage;
    }

    public DevToolMessage createMessage(Object eventMessage, String key, String type, String requestId, WebSocketConfig webSocketConfig) {
        DevToolMessage devToolMessage = null;
        // Unlike the other overloads, a null config is accepted here and leaves sender and
        // receiver null; the other two call methods on the config directly.
        if (webSocketConfig != null) {
            devToolMessage = new DevToolMessage(
                webSocketConfig.getUserID(),
                webSocketConfig.getMpassID(),
                System.currentTimeMillis(),
                    key,
                    type,
                "app"
            );
        } else {
            devToolMessage = new DevToolMessage(
                null,
                null,
                System.currentTimeMillis(),
                key,
                type,
                "app"
            );
        }
        devToolMessage.setEventData(eventMessage);
        // A null requestId skips the setter, and the field then keeps its initial null.
        if (requestId != null) {
            devToolMessage.setRequestId(requestId);
        }
        return devToolMessage;
    }
}
