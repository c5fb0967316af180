/*
 * Holds a key value and token taken from a key IQ. When serialized, only validKey is written, as
 * the value attribute, and the element is emitted as empty.
 */
package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ;
import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ.IQChildElementXmlStringBuilder;

public class IQValidKey extends IQ {
	public final String VALID_KEY_ATTR = "value";
	public final String VALID_TOKEN_ATTR = "token";

    public String validKey;
    public String token;

	/**
	 * Protected, so only subclasses and same-package code, such as the provider, can create it.
	 */
	protected IQValidKey(String childElementName, String childElementNamespace) {
		super(childElementName, childElementNamespace);
	}

	@Override
    protected final IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Unlike optAttribute, attribute is used here, so validKey must be set before serializing.
        xml.attribute(VALID_KEY_ATTR,validKey);
        xml.setEmptyElement();
		return xml;
	}

}
