package com.vallalia.im.base.XmppPlugin.buddyIQ;

import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An IQ of the server's friend extensions: the attributes of its child element and, for lists,
 * the attributes of each element inside it. Sent as an element with the same attributes.
 */
public class AttributeIQ extends IQ {
    public final Map<String, String> attributes = new LinkedHashMap<>();
    public final List<Map<String, String>> items = new ArrayList<>();

    public AttributeIQ(String childElementName, String childElementNamespace) {
        super(childElementName, childElementNamespace);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            xml.optAttribute(attribute.getKey(), attribute.getValue());
        }
        xml.setEmptyElement();
        return xml;
    }

    /**
     * Reads the element the parser stands on into the IQ: its attributes, and those of each
     * child element as an item, up to its end tag.
     */
    public static <T extends AttributeIQ> T read(T iq, XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            iq.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == initialDepth)) {
            int event = parser.next();
            if (event == XmlPullParser.END_DOCUMENT) {
                break;
            }
            if (event == XmlPullParser.START_TAG && parser.getDepth() == initialDepth + 1) {
                Map<String, String> item = new LinkedHashMap<>();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    item.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                iq.items.add(item);
            }
        }
        return iq;
    }
}
