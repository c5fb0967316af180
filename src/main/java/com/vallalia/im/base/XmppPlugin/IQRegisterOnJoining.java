/*
 * Builds a set IQ with an empty child element, addressed to a chat room through setToChatRoom.
 */
package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ;
import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ.IQChildElementXmlStringBuilder;
import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ.Type;

public class IQRegisterOnJoining extends IQ{
	public IQRegisterOnJoining(String childElementName, String childElementNamespace) {
		super(childElementName, childElementNamespace);
		// Fixes the type at construction, so callers need not set it before sending.
		super.setType(Type.set);
	}

	public void setToChatRoom(String to){
		super.setTo(to);
	}
	
	@Override
    protected final IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		// Only the start tag is closed, and no inner content is added.
		xml.rightAngleBracket();
		return xml;
	}

}
