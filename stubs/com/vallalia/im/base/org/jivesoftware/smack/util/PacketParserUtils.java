// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.util;

import com.vallalia.im.base.org.jivesoftware.smack.SmackException;
import com.vallalia.im.base.org.jivesoftware.smack.packet.ExtensionElement;
import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ;
import com.vallalia.im.base.org.jivesoftware.smack.packet.Message;
import com.vallalia.im.base.org.jivesoftware.smack.provider.ExtensionElementProvider;
import com.vallalia.im.base.org.jivesoftware.smack.provider.IQProvider;
import com.vallalia.im.base.org.jivesoftware.smack.provider.ProviderManager;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Turns stanza XML (as the history servers return it, or as it arrives on the stream) into stanza
 * objects.
 */
public final class PacketParserUtils {
    private PacketParserUtils() {
    }

    /** A namespace-aware parser over the text, standing on its first start tag. */
    public static XmlPullParser getParserFor(String stanza) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(stanza));
        int event = parser.getEventType();
        while (event != XmlPullParser.START_TAG) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new IllegalArgumentException("Document contains no start tag");
            }
            event = parser.next();
        }
        return parser;
    }

    /**
     * Reads the message element the parser stands on: its attributes, body and the extensions
     * that have a registered provider (others are skipped).
     */
    public static Message parseMessage(XmlPullParser parser) throws XmlPullParserException, IOException, SmackException {
        if (parser.getEventType() != XmlPullParser.START_TAG || !"message".equals(parser.getName())) {
            throw new SmackException("Not a message element: " + parser.getName());
        }
        final int initialDepth = parser.getDepth();
        Message message = new Message();
        String id = parser.getAttributeValue("", "id");
        if (id != null) {
            message.setStanzaId(id);
        }
        message.setTo(parser.getAttributeValue("", "to"));
        message.setFrom(parser.getAttributeValue("", "from"));
        message.setType(Message.Type.fromString(parser.getAttributeValue("", "type")));
        message.setReadType(parser.getAttributeValue("", "readType"));
        message.chatid = parser.getAttributeValue("", "chatid");
        message.channelid = parser.getAttributeValue("", "channelid");
        String msec = parser.getAttributeValue("", "msec_times");
        if (msec != null) {
            try {
                message.msec_times = Long.parseLong(msec.trim());
            } catch (NumberFormatException ignored) {
                message.msec_times = 0;
            }
        }
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.END_DOCUMENT) {
                break;
            }
            if (event == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                break;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            String namespace = parser.getNamespace();
            if ("body".equals(name) && message.getBody() == null) {
                message.setBody(parser.nextText());
                continue;
            }
            ExtensionElementProvider<?> provider = ProviderManager.getExtensionProvider(name, namespace);
            if (provider != null) {
                int depth = parser.getDepth();
                Object extension = provider.parse(parser, depth);
                if (extension instanceof ExtensionElement) {
                    message.addExtension((ExtensionElement) extension);
                }
                skipTo(parser, depth);
            } else {
                skipTo(parser, parser.getDepth());
            }
        }
        return message;
    }

    /**
     * Reads the iq element the parser stands on: its attributes and its child, through the
     * provider registered for the child's name and namespace. A child with no provider, or none
     * (as in most results and errors), gives an IQ that carries only the attributes.
     */
    public static IQ parseIQ(XmlPullParser parser) throws XmlPullParserException, IOException, SmackException {
        final int initialDepth = parser.getDepth();
        String id = parser.getAttributeValue("", "id");
        String type = parser.getAttributeValue("", "type");
        String from = parser.getAttributeValue("", "from");
        String to = parser.getAttributeValue("", "to");
        IQ iq = null;
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.END_DOCUMENT || (event == XmlPullParser.END_TAG && parser.getDepth() == initialDepth)) {
                break;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            int depth = parser.getDepth();
            IQProvider<?> provider = ProviderManager.getIQProvider(parser.getName(), parser.getNamespace());
            if (iq == null && provider != null) {
                iq = provider.parse(parser, depth);
            } else if (iq == null && !"error".equals(parser.getName())) {
                iq = new BareIQ(parser.getName(), parser.getNamespace());
            }
            skipTo(parser, depth);
        }
        if (iq == null) {
            iq = new BareIQ(null, null);
        }
        iq.setStanzaId(id);
        iq.setType(IQ.Type.fromString(type));
        iq.setFrom(from);
        iq.setTo(to);
        return iq;
    }

    /** An IQ read without a provider for its child: it keeps the child's name, not its content. */
    private static final class BareIQ extends IQ {
        BareIQ(String childElementName, String childElementNamespace) {
            super(childElementName, childElementNamespace);
        }

        @Override
        protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
            return xml;
        }
    }

    /** Moves the parser to the end tag of the element at the given depth (if not already there). */
    private static void skipTo(XmlPullParser parser, int depth) throws XmlPullParserException, IOException {
        while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                return;
            }
            parser.next();
        }
    }
}
