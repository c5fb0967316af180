// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack;

import com.vallalia.im.base.org.jivesoftware.smack.packet.StreamError;

/**
 * An error the XMPP server reported.
 */
public abstract class XMPPException extends Exception {
    protected XMPPException() {
    }

    protected XMPPException(String message) {
        super(message);
    }

    /** The server answered a request with an error reply. */
    public static class XMPPErrorException extends XMPPException {
        public XMPPErrorException(String message) {
            super(message);
        }
    }

    /** The server closed the stream with a stream error. */
    public static class StreamErrorException extends XMPPException {
        private final StreamError streamError;

        public StreamErrorException(StreamError streamError) {
            super(String.valueOf(streamError));
            this.streamError = streamError;
        }

        public StreamError getStreamError() {
            return streamError;
        }
    }
}
