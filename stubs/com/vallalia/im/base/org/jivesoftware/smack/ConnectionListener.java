// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack;

/**
 * Told about the life of a connection: connected, logged in, closed, and automatic reconnection.
 */
public interface ConnectionListener {
    void connected(XMPPConnection connection);

    void authenticated(XMPPConnection connection, boolean resumed);

    void connectionClosed();

    void connectionClosedOnError(Exception e);

    void reconnectingIn(int seconds);

    void reconnectionSuccessful();

    void reconnectionFailed(Exception e);
}
