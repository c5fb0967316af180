/*
 * Turns an incoming query element in the subscribe namespace into an IQGroupPush without reading
 * anything from the parser.
 */
package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.org.jivesoftware.smack.provider.IQProvider;

import org.xmlpull.v1.XmlPullParser;

public class IQGroupPushProvider extends IQProvider<IQGroupPush> {

    public static final String ELEMENT_NAME = "query";
    public static final String NAMESPACE = "http://jabber.org/protocol/muc#muc_user_subscribe";


    @Override
    public IQGroupPush parse(XmlPullParser parser, int i) {
        // Since no attribute is read, isRegister keeps its default of true on every parsed
        // instance.
        IQGroupPush iq = new IQGroupPush(ELEMENT_NAME, NAMESPACE);
        return iq;
    }
}
