// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.provider;

import com.vallalia.im.base.org.jivesoftware.smack.SmackException;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads one element from the parser, which stands on its start tag, and leaves the parser on its
 * end tag.
 */
public abstract class Provider<E> {
    public abstract E parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException;

    public final E parse(XmlPullParser parser) throws XmlPullParserException, IOException, SmackException {
        return parse(parser, parser.getDepth());
    }
}
