/*
 * Carries one timestamp as an stime extension element. It serializes the timestamp as a stamp
 * attribute in XEP-0082 date-time form, with an explicit end tag rather than a self-closing one.
 */
package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.org.jivesoftware.smack.packet.ExtensionElement;
import com.vallalia.im.base.org.jivesoftware.smack.util.XmlStringBuilder;
import com.vallalia.im.base.org.jxmpp.util.XmppDateTime;

import java.util.Date;

public class XInformation implements ExtensionElement
{
    /**
     * The name space of this extension, embedded in the XMPP stanza.
     */
    public static final String NAMESPACE = "jabber:stime:delay";
    public static final String ELEMENT = "stime";
    /**
     * Fixed at construction and returned as the same Date reference by getStamp.
     */
    private final Date stamp;

    public XInformation(Date date)
    {
        this.stamp = date;
    }

    public Date getStamp()
    {
        return stamp;
    }

    @Override
    public String getNamespace()
    {
        return NAMESPACE;
    }

    @Override
    public String getElementName()
    {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML()
    {
        XmlStringBuilder buf = new XmlStringBuilder(this);
        // attribute rather than optAttribute is used, so the stamp is expected to be set.
        buf.attribute("stamp", XmppDateTime.formatXEP0082Date(stamp));
        // Closing the start tag and then writing the end tag gives an element with the stamp
        // attribute and no content.
        buf.rightAngleBracket();
        buf.closeElement(this);
        return buf;
    }
}
