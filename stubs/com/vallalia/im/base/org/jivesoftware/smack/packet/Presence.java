// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.packet;

import com.vallalia.im.base.org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * A presence stanza: availability type, show mode, status text and priority.
 */
public class Presence extends Stanza {
    public enum Type { available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, error, probe }

    public enum Mode { chat, available, away, xa, dnd }

    private Type type;
    private Mode mode;
    private String status;
    private int priority = Integer.MIN_VALUE;

    /**
     * A null type is stored as given, unlike Smack, whose constructor and setType throw a
     * NullPointerException for a null type.
     */
    public Presence(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Mode getMode() {
        return mode == null ? Mode.available : mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPriority() {
        return priority;
    }

    /** XMPP allows -128 to 128. */
    public void setPriority(int priority) {
        if (priority < -128 || priority > 128) {
            throw new IllegalArgumentException("Priority value " + priority + " is not valid");
        }
        this.priority = priority;
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("presence");
        addCommonAttributes(xml);
        if (type != Type.available) {
            xml.attribute("type", type.name());
        }
        xml.rightAngleBracket();
        xml.optElement("status", status);
        if (priority != Integer.MIN_VALUE) {
            xml.element("priority", Integer.toString(priority));
        }
        if (mode != null && mode != Mode.available) {
            xml.element("show", mode.name());
        }
        appendExtensions(xml);
        xml.closeElement("presence");
        return xml;
    }
}
