// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.sasl;

/**
 * SASL failure conditions (RFC 6120 6.5).
 */
public enum SASLError {
    aborted, account_disabled, credentials_expired, encryption_required, incorrect_encoding,
    invalid_authzid, invalid_mechanism, malformed_request, mechanism_too_weak, not_authorized,
    temporary_auth_failure;

    public static SASLError fromString(String string) {
        try {
            return SASLError.valueOf(string.replace('-', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
