/*
 * Reads an invitation IQ by pulling parser events until an end tag named query. The jid from any
 * invite or iq_invite start tag, and the status of iq_invite, are copied onto one IQInvitation.
 * The IQ type is not set here.
 */
package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.org.jivesoftware.smack.provider.IQProvider;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IQInvitationProvider extends IQProvider<IQInvitation>{
	public final static String ELEMENT = "query";	
	public final static String NAMESPACE = "http://jabber.org/protocol/muc#invite";

	private String iqInviteElement = "iq_invite";
	private String inviteElement = "invite";
	@Override
	public IQInvitation parse(XmlPullParser parser, int initialDepth) throws IOException,
			XmlPullParserException {
		boolean done = false;
		
		IQInvitation iq = new IQInvitation(ELEMENT, NAMESPACE);
		while (!done) {
			// The parser is advanced before the event is read, so the start tag it sits on when
			// parse begins is not examined. getName is null for text events, which the equals
			// checks below tolerate.
			int eventType = parser.next();
			String elementName = parser.getName();

			switch (eventType) {
			case XmlPullParser.START_TAG:

                // When several such elements appear, the later one overwrites the jid. An invite
                // after an iq_invite keeps the earlier status.
                if (iqInviteElement.equals(elementName))
                {
                    String jid = parser.getAttributeValue("", "jid");
                    String status = parser.getAttributeValue("", "status");
                    iq.setInvitatedJID(jid);
                    iq.setStatus(status);
                }else if (inviteElement.equals(elementName))
                {
                    String jid = parser.getAttributeValue("", "jid");
                    iq.setInvitatedJID(jid);
                }
				break;
			case XmlPullParser.END_TAG:
				// Only an end tag named query ends the loop. Other end tags and events are passed
				// over.
				if (ELEMENT.equals(elementName))
					done = true;
				break;
			case XmlPullParser.START_DOCUMENT:
				break;
			}
		}
		return iq;
	}	
}
