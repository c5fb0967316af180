// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.parsing;

/**
 * Told about each stanza the connection could not parse; the stanza is then dropped.
 */
public abstract class ParsingExceptionCallback {
    public abstract void handleUnparsablePacket(UnparsablePacket unparsablePacket);
}
