package com.vallalia.im.base.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide IM state shared between the connection and the screens.
 */
public final class InternDatas {
    /**
     * Customer-service chat id per peer, put when a message or chat-begin reply carries one and
     * attached to the chat messages sent to that peer.
     */
    public static final Map<String, String> chatidCache = new ConcurrentHashMap<>();

    /** Messages handed to the connection and not yet confirmed, by message id. */
    public static final Map<String, Object> sendingLine = new ConcurrentHashMap<>();

    private InternDatas() {
    }
}
