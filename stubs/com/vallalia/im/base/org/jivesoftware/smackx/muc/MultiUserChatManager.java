// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smackx.muc;

import com.vallalia.im.base.org.jivesoftware.smack.XMPPConnection;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One per connection; hands out one MultiUserChat object per room JID.
 */
public final class MultiUserChatManager {
    private static final Map<XMPPConnection, MultiUserChatManager> INSTANCES = new WeakHashMap<>();

    private final XMPPConnection connection;
    private final Map<String, MultiUserChat> chats = new HashMap<>();

    private MultiUserChatManager(XMPPConnection connection) {
        this.connection = connection;
    }

    public static synchronized MultiUserChatManager getInstanceFor(XMPPConnection connection) {
        MultiUserChatManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new MultiUserChatManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    /** The room object for the bare room JID (a resource, if any, is dropped). */
    public synchronized MultiUserChat getMultiUserChat(String jid) {
        String room = jid == null ? null : (jid.indexOf('/') < 0 ? jid : jid.substring(0, jid.indexOf('/')));
        MultiUserChat chat = chats.get(room);
        if (chat == null) {
            chat = new MultiUserChat(connection, room);
            chats.put(room, chat);
        }
        return chat;
    }
}
