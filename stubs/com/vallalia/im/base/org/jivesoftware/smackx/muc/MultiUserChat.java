// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smackx.muc;

import com.vallalia.im.base.org.jivesoftware.smack.SmackException;
import com.vallalia.im.base.org.jivesoftware.smack.XMPPConnection;
import com.vallalia.im.base.org.jivesoftware.smack.packet.ExtensionElement;
import com.vallalia.im.base.org.jivesoftware.smack.packet.Presence;
import com.vallalia.im.base.org.jivesoftware.smack.util.XmlStringBuilder;
import com.vallalia.im.base.org.jxmpp.util.XmppDateTime;
import com.vallalia.im.base.org.jivesoftware.smackx.xdata.Form;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A multi-user chat room (XEP-0045) on a connection. Joining sends the presence to room/nick;
 * the room's replies (occupants, subject, forms) are not read here, so calls that need a reply
 * fail with NoResponseException.
 */
public class MultiUserChat {
    private static final String MUC_NAMESPACE = "http://jabber.org/protocol/muc";

    private final XMPPConnection connection;
    private final String room;
    private final Map<String, Occupant> occupants = new ConcurrentHashMap<>();
    private volatile String nickname;
    private volatile String subject;
    private volatile boolean joined;

    MultiUserChat(XMPPConnection connection, String room) {
        this.connection = connection;
        this.room = room;
    }

    public String getRoom() {
        return room;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isJoined() {
        return joined;
    }

    /** The occupant known under room/nick, or null. */
    public Occupant getOccupant(String user) {
        return user == null ? null : occupants.get(user);
    }

    /** Creates the room by joining it; the room then waits for its configuration. */
    public void create(String nickname) throws SmackException {
        if (joined) {
            throw new IllegalStateException("Creation failed - User already joined the room.");
        }
        join(nickname, null, null, 0);
    }

    public void join(String nickname) throws SmackException {
        join(nickname, null, null, 0);
    }

    public void join(String nickname, final String password, final DiscussionHistory history, long timeout) throws SmackException {
        if (nickname == null || nickname.isEmpty()) {
            throw new IllegalArgumentException("Nickname must not be null or blank.");
        }
        Presence presence = new Presence(Presence.Type.available);
        presence.setTo(room + "/" + nickname);
        presence.addExtension(new ExtensionElement() {
            @Override
            public String getElementName() {
                return "x";
            }

            @Override
            public String getNamespace() {
                return MUC_NAMESPACE;
            }

            @Override
            public CharSequence toXML() {
                XmlStringBuilder xml = new XmlStringBuilder(this);
                xml.rightAngleBracket();
                xml.optElement("password", password);
                if (history != null) {
                    xml.halfOpenElement("history");
                    if (history.getMaxChars() >= 0) {
                        xml.attribute("maxchars", Integer.toString(history.getMaxChars()));
                    }
                    if (history.getMaxStanzas() >= 0) {
                        xml.attribute("maxstanzas", Integer.toString(history.getMaxStanzas()));
                    }
                    if (history.getSeconds() >= 0) {
                        xml.attribute("seconds", Integer.toString(history.getSeconds()));
                    }
                    if (history.getSince() != null) {
                        xml.attribute("since", XmppDateTime.formatXEP0082Date(history.getSince()));
                    }
                    xml.closeEmptyElement();
                }
                xml.closeElement(this);
                return xml;
            }
        });
        connection.sendStanza(presence);
        this.nickname = nickname;
        joined = true;
    }

    /** The room's configuration form; needs the room's reply. */
    public Form getConfigurationForm() throws SmackException {
        if (!connection.isConnected()) {
            throw new SmackException.NotConnectedException();
        }
        throw new SmackException.NoResponseException();
    }

    /** Submits the configuration; needs the room's reply. */
    public void sendConfigurationForm(Form form) throws SmackException {
        if (!connection.isConnected()) {
            throw new SmackException.NotConnectedException();
        }
        throw new SmackException.NoResponseException();
    }
}
