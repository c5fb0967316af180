// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smackx.delay.packet;

import com.vallalia.im.base.org.jivesoftware.smack.packet.ExtensionElement;
import com.vallalia.im.base.org.jivesoftware.smack.util.XmlStringBuilder;
import com.vallalia.im.base.org.jxmpp.util.XmppDateTime;

import java.util.Date;

/**
 * Delayed-delivery extension (XEP-0203): when and by whom a stanza was first sent.
 */
public class DelayInformation implements ExtensionElement {
    public static final String ELEMENT = "delay";
    public static final String NAMESPACE = "urn:xmpp:delay";

    private final Date stamp;
    private final String from;
    private final String reason;

    public DelayInformation(Date stamp, String from, String reason) {
        this.stamp = stamp;
        this.from = from;
        this.reason = reason;
    }

    public DelayInformation(Date stamp) {
        this(stamp, null, null);
    }

    public Date getStamp() {
        return stamp;
    }

    public String getFrom() {
        return from;
    }

    public String getReason() {
        return reason;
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
        xml.attribute("stamp", XmppDateTime.formatXEP0082Date(stamp));
        xml.optAttribute("from", from);
        if (reason == null) {
            xml.closeEmptyElement();
        } else {
            xml.rightAngleBracket();
            xml.escapeText(reason);
            xml.closeElement(this);
        }
        return xml;
    }
}
