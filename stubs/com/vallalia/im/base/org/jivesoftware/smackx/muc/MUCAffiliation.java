// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smackx.muc;

/**
 * Long-lived standing of a user in a room (XEP-0045).
 */
public enum MUCAffiliation {
    owner, admin, member, outcast, none;

    public static MUCAffiliation fromString(String string) {
        return string == null ? null : MUCAffiliation.valueOf(string.toLowerCase());
    }
}
