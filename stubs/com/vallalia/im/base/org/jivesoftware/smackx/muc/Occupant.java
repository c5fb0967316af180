// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smackx.muc;

/**
 * Someone in a room: the room JID with nick, the real JID when known, affiliation and role.
 */
public class Occupant {
    private final String jid;
    private final String nick;
    private final MUCAffiliation affiliation;
    private final String role;

    public Occupant(String jid, String nick, MUCAffiliation affiliation, String role) {
        this.jid = jid;
        this.nick = nick;
        this.affiliation = affiliation;
        this.role = role;
    }

    public String getJid() {
        return jid;
    }

    public String getNick() {
        return nick;
    }

    public MUCAffiliation getAffiliation() {
        return affiliation;
    }

    public String getRole() {
        return role;
    }
}
