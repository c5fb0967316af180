package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.org.jivesoftware.smack.provider.IQProvider;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the chat-begin reply: the chat id is an attribute of the query element.
 */
public class IQChatBeginProvider extends IQProvider<IQChatBegin> {
    public static final String ELEMENT_NAME = "query";
    public static final String NAMESPACE = "jabber:iq:chatbegin";

    @Override
    public IQChatBegin parse(XmlPullParser parser, int initialDepth) throws IOException, XmlPullParserException {
        IQChatBegin iq = new IQChatBegin(ELEMENT_NAME, NAMESPACE);
        iq.chatid = parser.getAttributeValue("", "chatid");
        iq.seatId = parser.getAttributeValue("", "seatId");
        // Leave the parser on the end tag of the query element.
        while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == initialDepth)) {
            if (parser.next() == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        return iq;
    }
}
