/*
 * Parses a key element in the urn:xmpp:key namespace into an IQValidKey by copying its value and
 * token attributes. Attributes are read from the key start tag the parser is on when parse begins.
 * The loop then advances until the key end tag and re-reads the attributes of any nested key start
 * tag it meets.
 */
package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.org.jivesoftware.smack.provider.IQProvider;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IQValidKeyProvider extends IQProvider<IQValidKey>{
	public final static String ELEMENT_NAME = "key";
	public final static String NAMESPAE = "urn:xmpp:key";

	@Override
	public IQValidKey parse(XmlPullParser parser, int initialDepth)
			throws IOException, XmlPullParserException {
		IQValidKey ret = new IQValidKey(ELEMENT_NAME,NAMESPAE);
		boolean done = false;
		// Needed because the loop calls next() before looking at an event, which would skip the
		// current start tag's attributes.
		if (parser.getEventType() == XmlPullParser.START_TAG && ELEMENT_NAME.equals(parser.getName()))
		{
			readKey(parser, ret);
		}
		while (!done)
		{
			int eventType = parser.next();
			String elementName = parser.getName();
			switch (eventType)
			{
				case XmlPullParser.START_TAG:
					if (ELEMENT_NAME.equals(elementName))
					{
						readKey(parser, ret);
					}
					break;
				case XmlPullParser.END_TAG:
					// The first key end tag ends parsing and leaves the parser on that tag.
					if (ELEMENT_NAME.equals(elementName))
					{
                        done = true;
					}
					break;
				case XmlPullParser.START_DOCUMENT:
					break;
			}
		}
		
		return ret;
	}

	private static void readKey(XmlPullParser parser, IQValidKey ret) {
		// A missing attribute yields null and overwrites any value read earlier.
		ret.validKey = parser.getAttributeValue("", "value");
		ret.token = parser.getAttributeValue("", "token");
	}

}
