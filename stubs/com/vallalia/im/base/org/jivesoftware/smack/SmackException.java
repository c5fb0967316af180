// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack;

/**
 * Failure of the XMPP client that is not an error reply from the server.
 */
public class SmackException extends Exception {
    public SmackException() {
    }

    public SmackException(String message) {
        super(message);
    }

    public SmackException(Throwable cause) {
        super(cause);
    }

    /** Raised when a stanza is to be sent while no connection is up. */
    public static class NotConnectedException extends SmackException {
        public NotConnectedException() {
            super("Client is not, or no longer, connected");
        }
    }

    /** Raised when the server sent no reply within the reply timeout. */
    public static class NoResponseException extends SmackException {
        public NoResponseException() {
            super("No response received within reply timeout");
        }
    }
}
