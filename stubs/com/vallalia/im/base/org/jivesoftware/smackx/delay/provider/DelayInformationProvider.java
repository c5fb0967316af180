// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smackx.delay.provider;

import com.vallalia.im.base.org.jivesoftware.smack.provider.ExtensionElementProvider;
import com.vallalia.im.base.org.jivesoftware.smackx.delay.packet.DelayInformation;
import com.vallalia.im.base.org.jxmpp.util.XmppDateTime;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a delay element: its stamp (through parseDate, which subclasses may make lenient), its
 * from attribute and its reason text.
 */
public class DelayInformationProvider extends ExtensionElementProvider<DelayInformation> {
    @Override
    public DelayInformation parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        String stampString = parser.getAttributeValue("", "stamp");
        String from = parser.getAttributeValue("", "from");
        String reason = null;
        if (!parser.isEmptyElementTag()) {
            int event = parser.next();
            if (event == XmlPullParser.TEXT) {
                reason = parser.getText();
                parser.next();
            }
        } else {
            parser.next();
        }
        Date stamp;
        try {
            stamp = parseDate(stampString);
        } catch (ParseException e) {
            throw new IOException(e);
        }
        return new DelayInformation(stamp, from, reason);
    }

    protected Date parseDate(String stamp) throws ParseException {
        return XmppDateTime.parseDate(stamp);
    }
}
