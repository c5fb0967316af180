// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.filter;

import com.vallalia.im.base.org.jivesoftware.smack.packet.Stanza;

/**
 * Chooses the stanzas a listener or interceptor gets.
 */
public interface StanzaFilter {
    boolean accept(Stanza stanza);
}
