package com.vallalia.im.base.XmppPlugin.buddyIQ;

import com.vallalia.im.base.org.jivesoftware.smack.provider.IQProvider;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply telling how a user wants friend requests verified, asked before adding the user.
 */
public class IQAddBuddyProvider extends IQProvider<AttributeIQ> {
    public static final String ELEMENT_NAME = "get_verify_friend_mode";
    public static final String NAMESPACE = "jabber:iq:verify_friend_mode";

    @Override
    public AttributeIQ parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        return AttributeIQ.read(new AttributeIQ(ELEMENT_NAME, NAMESPACE), parser, initialDepth);
    }
}
