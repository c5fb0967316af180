/*
 * Builds an IQ whose child element holds one empty subscribe element with an action of add or
 * delete. The public isRegister flag picks the action at the moment the stanza is serialized.
 */
package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ;
import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ.IQChildElementXmlStringBuilder;

public class IQGroupPush extends IQ {
	public static final String SUBSCRIBE = "subscribe";
	/**
	 * Defaults to true, so a new instance asks to add; set it to false before sending to get
	 * action="delete".
	 */
	public boolean isRegister = true;

	public IQGroupPush(String childElementName, String childElementNamespace) {
		super(childElementName, childElementNamespace);
	}

	@Override
    protected final IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		// Closes the outer child start tag so that subscribe nests inside it.
		xml.rightAngleBracket();
		xml.halfOpenElement(SUBSCRIBE);
		if(isRegister)
			xml.optAttribute("action", "add");
		else
			xml.optAttribute("action", "delete");
		xml.closeEmptyElement();
		return xml;
	}

}
