/*
 * Represents an invitation IQ whose child content depends on the IQ type. A set IQ carries an
 * invite element naming the invited JID, and a result IQ carries an iq_invite element with the JID
 * and a status.
 */
package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ;
import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ.IQChildElementXmlStringBuilder;
import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ.Type;

public class IQInvitation extends IQ {
	private String invitatedJid;
	private String status;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setInvitatedJID(String invitatedJID) {
		this.invitatedJid = invitatedJID;
	}
	public IQInvitation(String childElementName, String childElementNamespace) {
		super(childElementName, childElementNamespace);
	}
	@Override
    protected final IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		// For any type other than set or result neither branch runs, and the builder is returned
		// unchanged. Smack's optAttribute leaves an attribute out when its value is null.
		if (getType() == Type.set) {
			xml.rightAngleBracket();
			xml.halfOpenElement("invite");
			xml.optAttribute("jid", invitatedJid);
			xml.closeEmptyElement();	
		} else if (getType() == Type.result){
			xml.rightAngleBracket();
			xml.halfOpenElement("iq_invite");
			xml.optAttribute("jid", invitatedJid);
			xml.optAttribute("status",status);
			xml.closeEmptyElement();
		}
		
		return xml;
	}
}
