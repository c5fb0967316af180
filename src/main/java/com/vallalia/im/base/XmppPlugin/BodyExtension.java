package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.org.jivesoftware.smack.packet.ExtensionElement;
import com.vallalia.im.base.org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * The msginfo extension every chat message carries: message id, message type and platform type
 * (maType) as strings, plus the type's extra JSON (extendInfo) and a backup text for clients that
 * cannot show the type.
 */
public class BodyExtension implements ExtensionElement {
    public static final String ELEMENT = "msginfo";
    public static final String NAMESPACE = "xmpp:jabber:info";

    private String id;
    private String msgType;
    private String maType;
    private String extendInfo;
    public String backupinfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMaType() {
        return maType;
    }

    public void setMaType(String maType) {
        this.maType = maType;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.optAttribute("id", id);
        xml.optAttribute("msgType", msgType);
        xml.optAttribute("maType", maType);
        xml.optAttribute("extendInfo", extendInfo);
        xml.optAttribute("backupinfo", backupinfo);
        xml.closeEmptyElement();
        return xml;
    }
}
