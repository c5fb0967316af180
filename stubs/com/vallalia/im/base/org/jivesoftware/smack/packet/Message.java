// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.packet;

import com.vallalia.im.base.org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * A message stanza. This variant knows the app's extra message types and carries the server's
 * millisecond time, the customer-service chat id, the channel id and the read-mark type as
 * attributes of the message element.
 */
public class Message extends Stanza {
    public enum Type {
        normal, chat, groupchat, headline, error,
        typing, readmark, subscription, mstat, note, sharelocation, transfer, revoke;

        /** The type named by the attribute, or normal when it is missing or unknown. */
        public static Type fromString(String string) {
            if (string == null || string.isEmpty()) {
                return normal;
            }
            try {
                return Type.valueOf(string);
            } catch (IllegalArgumentException e) {
                return normal;
            }
        }
    }

    private Type type = Type.normal;
    private String body;
    private String readType;
    /** Server time of the message in milliseconds, 0 when the server sent none. */
    public long msec_times;
    public String chatid;
    public String channelid;

    public Message() {
    }

    public Message(String to) {
        setTo(to);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type == null ? Type.normal : type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getReadType() {
        return readType;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

    /** Attaches the body extension (message info), replacing an earlier one. */
    public void setBodyExtension(ExtensionElement extension) {
        addExtension(extension);
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("message");
        addCommonAttributes(xml);
        if (type != Type.normal) {
            xml.attribute("type", type.name());
        }
        xml.optAttribute("readType", readType);
        xml.optAttribute("chatid", chatid);
        xml.optAttribute("channelid", channelid);
        if (msec_times > 0) {
            xml.attribute("msec_times", Long.toString(msec_times));
        }
        xml.rightAngleBracket();
        xml.optElement("body", body);
        appendExtensions(xml);
        xml.closeElement("message");
        return xml;
    }
}
