/*
 * Defines an empty messageext extension element carrying one carbon_message attribute, whose value
 * is the boolean flag written as true or false.
 */
package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.org.jivesoftware.smack.packet.ExtensionElement;
import com.vallalia.im.base.org.jivesoftware.smack.util.XmlStringBuilder;

public class MessageExtension implements ExtensionElement{
    public static final String ELEMENT = "messageext";
    public static final String NAMESPACE = "xmpp:"+"jabber:msgext";
    public static final String CARBON_MESSAGE = "carbon_message";
    /**
     * Defaults to false, so an unset extension serializes carbon_message="false".
     */
    private boolean carbonMsg;

    public boolean isCarbon_msg() {
        return carbonMsg;
    }

    public void setCarbon_msg(boolean carbon_msg) {
        this.carbonMsg = carbon_msg;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xmlStringBuilder = new XmlStringBuilder(this);
        // String.valueOf never returns null for a boolean, so the optional attribute is written
        // every time.
        xmlStringBuilder.optAttribute(CARBON_MESSAGE, String.valueOf(carbonMsg));
        xmlStringBuilder.closeEmptyElement();
        return xmlStringBuilder;

    }
}
