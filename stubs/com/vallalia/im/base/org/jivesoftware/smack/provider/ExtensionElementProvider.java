// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.provider;

import com.vallalia.im.base.org.jivesoftware.smack.packet.ExtensionElement;

/**
 * Parses an extension element of a stanza.
 */
public abstract class ExtensionElementProvider<E extends ExtensionElement> extends Provider<E> {
}
