/*
 * Parses the reply to set_verify_friend_mode. It uses the same namespace as IQAddBuddyProvider's
 * get_verify_friend_mode, so only the element name tells the two replies apart.
 */
package com.vallalia.im.base.XmppPlugin.buddyIQ;

import com.vallalia.im.base.org.jivesoftware.smack.provider.IQProvider;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply to setting this user's friend verification mode.
 */
public class IQSetBuddyModeProvider extends IQProvider<AttributeIQ> {
    public static final String ELEMENT_NAME = "set_verify_friend_mode";
    public static final String NAMESPACE = "jabber:iq:verify_friend_mode";

    @Override
    public AttributeIQ parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        // The returned IQ keeps this element name, so it is built again as set_verify_friend_mode
        // if sent.
        return AttributeIQ.read(new AttributeIQ(ELEMENT_NAME, NAMESPACE), parser, initialDepth);
    }
}
