package com.vallalia.im.base.util;

import com.vallalia.im.base.module.IMMessage;

/**
 * Events the IM module posts on the default EventBus.
 */
public final class EventBusEvent {
    private EventBusEvent() {
    }

    /** History for a conversation arrived with unread messages up to lastMsgTime. */
    public static class ReceivedHistory {
        public final long lastMsgTime;
        public final String conversationId;

        public ReceivedHistory(long lastMsgTime, String conversationId) {
            this.lastMsgTime = lastMsgTime;
            this.conversationId = conversationId;
        }
    }

    /** New messages were stored; message is the one that arrived, or null for a batch. */
    public static class HasNewMessageEvent {
        public final IMMessage message;

        public HasNewMessageEvent(IMMessage message) {
            this.message = message;
        }
    }

    /** End of a login: true once the server's key was accepted, false when it must log in again. */
    public static class LoginComplete {
        public final boolean loginStatus;

        public LoginComplete(boolean loginStatus) {
            this.loginStatus = loginStatus;
        }
    }

    /** The connection asks for a new login; isSyncKey when the credentials were refused. */
    public static class ReloginEvent {
        public final boolean isSyncKey;

        public ReloginEvent(boolean isSyncKey) {
            this.isSyncKey = isSyncKey;
        }
    }

    /** The user's mood text changed. */
    public static class ChangeMood {
        public final String mood;

        public ChangeMood(String mood) {
            this.mood = mood;
        }
    }
}
