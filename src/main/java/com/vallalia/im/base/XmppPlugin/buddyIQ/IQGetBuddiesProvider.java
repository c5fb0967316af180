/*
 * Parses the friend list reply. Each element directly inside get_user_friends becomes one item
 * map, and a reply with no friends yields an empty items list.
 */
package com.vallalia.im.base.XmppPlugin.buddyIQ;

import com.vallalia.im.base.org.jivesoftware.smack.provider.IQProvider;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the friend list reply: one item per friend element.
 */
public class IQGetBuddiesProvider extends IQProvider<AttributeIQ> {
    public static final String ELEMENT_NAME = "get_user_friends";
    public static final String NAMESPACE = "jabber:x:get_friend";

    @Override
    public AttributeIQ parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        // Elements nested deeper than one level are passed over, so only direct children become
        // items.
        return AttributeIQ.read(new AttributeIQ(ELEMENT_NAME, NAMESPACE), parser, initialDepth);
    }
}
