/*
 * Parses the member list a group sends after joining into an AttributeIQ. The query element's own
 * attributes go into attributes, and each element one level down becomes one item map, kept in
 * document order.
 */
package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.XmppPlugin.buddyIQ.AttributeIQ;
import com.vallalia.im.base.org.jivesoftware.smack.provider.IQProvider;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the member list a group sends after joining: one item per member element.
 */
public class IQGetMembersAfterJoiningProvider extends IQProvider<AttributeIQ> {
    public static final String ELEMENT_NAME = "query";
    public static final String NAMESPACE = "http://jabber.org/protocol/muc#register";

    @Override
    public AttributeIQ parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        // read stops on the end tag of the query element, or at document end if that comes first.
        return AttributeIQ.read(new AttributeIQ(ELEMENT_NAME, NAMESPACE), parser, initialDepth);
    }
}
