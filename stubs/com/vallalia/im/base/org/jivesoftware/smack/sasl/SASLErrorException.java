// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.sasl;

import com.vallalia.im.base.org.jivesoftware.smack.XMPPException;

/**
 * The server refused the login with a SASL failure.
 */
public class SASLErrorException extends XMPPException {
    private final String mechanism;
    private final SASLFailure saslFailure;

    public SASLErrorException(String mechanism, SASLFailure saslFailure) {
        super("SASLError using " + mechanism + ": " + saslFailure.getSASLError());
        this.mechanism = mechanism;
        this.saslFailure = saslFailure;
    }

    public String getMechanism() {
        return mechanism;
    }

    public SASLFailure getSASLFailure() {
        return saslFailure;
    }

    /** The failure element: its condition. */
    public static class SASLFailure {
        private final SASLError saslError;

        public SASLFailure(SASLError saslError) {
            this.saslError = saslError;
        }

        public SASLError getSASLError() {
            return saslError;
        }
    }
}
