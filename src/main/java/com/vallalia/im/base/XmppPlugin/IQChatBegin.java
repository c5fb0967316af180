package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ;

/**
 * Starts a customer-service chat with a seat: product id, peer id (strid), client ip, business
 * line and seat id go out; the reply carries the chat id the following messages must quote.
 */
public class IQChatBegin extends IQ {
    public String pid;
    public String strid;
    public String ip;
    public String line;
    public String seatId;
    public String chatid;

    public IQChatBegin(String childElementName, String childElementNamespace) {
        super(childElementName, childElementNamespace);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.optAttribute("pid", pid);
        xml.optAttribute("strid", strid);
        xml.optAttribute("ip", ip);
        xml.optAttribute("line", line);
        xml.optAttribute("seatId", seatId);
        xml.optAttribute("chatid", chatid);
        xml.rightAngleBracket();
        return xml;
    }
}
