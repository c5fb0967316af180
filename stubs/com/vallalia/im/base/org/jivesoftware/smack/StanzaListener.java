// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack;

import com.vallalia.im.base.org.jivesoftware.smack.packet.Stanza;

/**
 * Receives stanzas read from, or about to be written to, a connection.
 */
public interface StanzaListener {
    void processPacket(Stanza packet);
}
