// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smackx.muc.packet;

import com.vallalia.im.base.org.jivesoftware.smack.packet.ExtensionElement;
import com.vallalia.im.base.org.jivesoftware.smack.packet.Stanza;
import com.vallalia.im.base.org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * The muc#user x element a room adds to stanzas: here the invitation part and the room password.
 */
public class MUCUser implements ExtensionElement {
    public static final String ELEMENT = "x";
    public static final String NAMESPACE = "http://jabber.org/protocol/muc#user";

    private Invite invite;
    private String password;

    /** The element carried by the stanza, or null. */
    public static MUCUser from(Stanza stanza) {
        return stanza.getExtension(ELEMENT, NAMESPACE);
    }

    public Invite getInvite() {
        return invite;
    }

    public void setInvite(Invite invite) {
        this.invite = invite;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        if (invite != null) {
            xml.halfOpenElement("invite");
            xml.optAttribute("from", invite.getFrom());
            xml.optAttribute("to", invite.getTo());
            xml.rightAngleBracket();
            xml.optElement("reason", invite.getReason());
            xml.closeElement("invite");
        }
        xml.optElement("password", password);
        xml.closeElement(this);
        return xml;
    }

    /** An invitation to the room: who invites whom and why. */
    public static class Invite {
        private String from;
        private String to;
        private String reason;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
