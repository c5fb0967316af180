/*
 * Turns the server's notice that a user left a group into an AttributeIQ. The query element's
 * attributes and those of each element directly inside it are copied as plain text, and no value
 * is interpreted here.
 */
package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.XmppPlugin.buddyIQ.AttributeIQ;
import com.vallalia.im.base.org.jivesoftware.smack.provider.IQProvider;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the notice that a user was removed from a group.
 */
public class IQDeleteUserFromChatRoomProvider extends IQProvider<AttributeIQ> {
    public static final String ELEMENT_NAME = "query";
    public static final String NAMESPACE = "http://jabber.org/protocol/muc#del_register";

    @Override
    public AttributeIQ parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        // The new IQ is given this provider's element name and namespace, so it describes the same
        // child element as the stanza that was read.
        return AttributeIQ.read(new AttributeIQ(ELEMENT_NAME, NAMESPACE), parser, initialDepth);
    }
}
