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
		while (!done)
		{
			int eventType = parser.next();
			String elementName = parser.getName();
			switch (eventType)
			{
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.END_TAG:
					if (ELEMENT_NAME.equals(elementName))
					{
						String validKey = parser.getAttributeValue("", "value");
						String token = parser.getAttributeValue("", "token");
                        ret.validKey = validKey;
                        ret.token = token;
                        done = true;
					}
					break;
				case XmlPullParser.START_DOCUMENT:
					break;
			}
		}
		
		return ret;
	}

}
