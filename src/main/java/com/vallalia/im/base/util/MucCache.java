/*
 * Keeps the MultiUserChat object of each joined group chat in one process-wide map, so later code
 * can find a room again by its JID.
 */
package com.vallalia.im.base.util;

import com.vallalia.im.base.org.jivesoftware.smackx.muc.MultiUserChat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The group chats joined in this session, by room JID.
 */
public final class MucCache {
    private static final Map<String, MultiUserChat> cache = new ConcurrentHashMap<>();

    private MucCache() {
    }

    public static MultiUserChat getMucCache(String roomJid) {
        // ConcurrentHashMap rejects null keys and values, so a null JID reads as absent and a null
        // pair is never stored.
        return roomJid == null ? null : cache.get(roomJid);
    }

    public static void putMucCache(String roomJid, MultiUserChat muc) {
        if (roomJid != null && muc != null) {
            cache.put(roomJid, muc);
        }
    }
}
