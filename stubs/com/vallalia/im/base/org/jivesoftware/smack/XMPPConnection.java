// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack;

import com.vallalia.im.base.org.jivesoftware.smack.packet.Stanza;

/**
 * A connection to an XMPP server as its listeners see it.
 */
public interface XMPPConnection {
    boolean isConnected();

    boolean isAuthenticated();

    String getUser();

    String getServiceName();

    void sendStanza(Stanza stanza) throws SmackException.NotConnectedException;
}
