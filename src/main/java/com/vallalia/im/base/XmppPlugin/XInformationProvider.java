/*
 * Builds an XInformation from an stime element by scanning parser events, starting with the
 * current one, until the stime end tag. The stamp attribute is read at the start tag, and a stamp
 * that fails to parse becomes the current time. If no start tag produced an extension, the
 * attributes are tried again at the end tag. If that also yields nothing, null is returned.
 */
package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.org.jivesoftware.smack.provider.ExtensionElementProvider;
import com.vallalia.im.base.org.jxmpp.util.XmppDateTime;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XInformationProvider extends ExtensionElementProvider<XInformation>
{
    @Override
    public XInformation parse(XmlPullParser parser,int initialDepth) throws IOException, XmlPullParserException
    {
        boolean done = false;
        XInformation extension = null;
        while (!done)
        {
            // The current event is read before advancing, unlike the other providers here, so the
            // stime start tag the parser is on when parse begins is handled.
            int eventType = parser.getEventType();
            String elementName = parser.getName();

            switch (eventType)
            {
                case XmlPullParser.START_TAG:
                    // Other start tags inside the element are passed over without effect.
                    if (XInformation.ELEMENT.equals(elementName))
                    {
                        String stampString = parser.getAttributeValue("", "stamp");
                        Date stamp = null;

                        try
                        {
                            stamp = XmppDateTime.parseDate(stampString);
                        }
                        catch (Exception e)
                        {
                        	// Stands in as a Date holding the moment of parsing, so the extension
                        	// is still created.
                        	stamp = new Timestamp(System.currentTimeMillis());
                        }
                        // A later stime start tag before the end tag would replace this extension.
                        extension = new XInformation(stamp);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (XInformation.ELEMENT.equals(elementName))
                    {
                        // Used only when no start tag produced an extension.
                        if (null == extension)
                        {
                            // no stamp read yet, try the attributes at the end tag
                            if (parser.getAttributeCount() > 0)
                            {
                                String stampString = parser.getAttributeValue("", "stamp");
                                Date stamp = null;

                                try
                                {
                                    stamp =  XmppDateTime.parseDate(stampString);
                                }
                                catch (Exception e)
                                {
                                	stamp = new Timestamp(System.currentTimeMillis());
                                }
                                extension = new XInformation(stamp);
                            }
                        }
                        // Parsing stops on the stime end tag whether or not an extension was
                        // built.
                        done = true;
                    }
                    break;
                default:
                    break;
            }
            // next() runs only while not done, so the parser is left on the stime end tag when
            // parse returns.
            if (!done)
            {
                parser.next();
            }
        }
        return extension;
    }
}
