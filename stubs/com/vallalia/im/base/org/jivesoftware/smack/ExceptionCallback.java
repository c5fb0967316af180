// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack;

/**
 * Told when a request that expected a reply failed instead.
 */
public interface ExceptionCallback {
    void processException(Exception exception);
}
