// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.packet;

/**
 * A child element of a stanza, named by element and namespace, that writes itself as XML.
 */
public interface ExtensionElement {
    String getElementName();

    String getNamespace();

    CharSequence toXML();
}
