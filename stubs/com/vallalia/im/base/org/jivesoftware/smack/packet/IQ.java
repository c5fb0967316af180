// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.packet;

import com.vallalia.im.base.org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * An info/query stanza with one child element; subclasses write the child's content.
 */
public abstract class IQ extends Stanza {
    public enum Type {
        get, set, result, error;

        public static Type fromString(String string) {
            return string == null ? get : Type.valueOf(string.toLowerCase());
        }
    }

    private final String childElementName;
    private final String childElementNamespace;
    private Type type = Type.get;

    protected IQ(String childElementName, String childElementNamespace) {
        this.childElementName = childElementName;
        this.childElementNamespace = childElementNamespace;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type == null ? Type.get : type;
    }

    public String getChildElementName() {
        return childElementName;
    }

    public String getChildElementNamespace() {
        return childElementNamespace;
    }

    /**
     * Gets the child element with its start tag still open; the subclass closes it with
     * rightAngleBracket (then adds content) or leaves it open for an empty element.
     */
    protected abstract IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml);

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("iq");
        addCommonAttributes(xml);
        xml.attribute("type", type.name());
        xml.rightAngleBracket();
        if (childElementName != null) {
            IQChildElementXmlStringBuilder child = getIQChildElementBuilder(new IQChildElementXmlStringBuilder(this));
            if (child != null) {
                xml.append(child);
                if (child.isEmptyElement) {
                    xml.closeEmptyElement();
                } else {
                    xml.closeElement(childElementName);
                }
            }
        }
        appendExtensions(xml);
        xml.closeElement("iq");
        return xml;
    }

    /** Builder of the IQ's child element, started as element name plus namespace. */
    public static class IQChildElementXmlStringBuilder extends XmlStringBuilder {
        private boolean isEmptyElement = true;

        protected IQChildElementXmlStringBuilder(IQ iq) {
            halfOpenElement(iq.childElementName);
            xmlnsAttribute(iq.childElementNamespace);
        }

        @Override
        public XmlStringBuilder rightAngleBracket() {
            if (isEmptyElement) {
                isEmptyElement = false;
                return super.rightAngleBracket();
            }
            return super.rightAngleBracket();
        }

        public void setEmptyElement() {
            isEmptyElement = true;
        }
    }
}
