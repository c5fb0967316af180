/*
 * Parses the delete_friend reply into an AttributeIQ whose attributes and items hold the reply's
 * values as raw text, keyed by attribute name.
 */
package com.vallalia.im.base.XmppPlugin.buddyIQ;

import com.vallalia.im.base.org.jivesoftware.smack.provider.IQProvider;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply to deleting a friend.
 */
public class IQDeleteBuddyProvider extends IQProvider<AttributeIQ> {
    public static final String ELEMENT_NAME = "delete_friend";
    public static final String NAMESPACE = "jabber:x:delete_friend";

    @Override
    public AttributeIQ parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        // The element's attributes describe the result; read copies them without checking any of
        // them.
        return AttributeIQ.read(new AttributeIQ(ELEMENT_NAME, NAMESPACE), parser, initialDepth);
    }
}
