// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.provider;

import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ;

/**
 * Parses the child element of an IQ into the IQ subclass that carries it.
 */
public abstract class IQProvider<I extends IQ> extends Provider<I> {
}
