// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.util;

import com.vallalia.im.base.org.jivesoftware.smack.packet.ExtensionElement;

/**
 * Builds XML text piece by piece; attribute values and element text are escaped.
 */
public class XmlStringBuilder implements CharSequence {
    private final StringBuilder sb = new StringBuilder();

    public XmlStringBuilder() {
    }

    /** Starts the element of the extension with its namespace, leaving the start tag open. */
    public XmlStringBuilder(ExtensionElement element) {
        halfOpenElement(element.getElementName());
        xmlnsAttribute(element.getNamespace());
    }

    public XmlStringBuilder halfOpenElement(String name) {
        sb.append('<').append(name);
        return this;
    }

    public XmlStringBuilder openElement(String name) {
        halfOpenElement(name);
        return rightAngleBracket();
    }

    public XmlStringBuilder rightAngleBracket() {
        sb.append('>');
        return this;
    }

    public XmlStringBuilder closeEmptyElement() {
        sb.append("/>");
        return this;
    }

    public XmlStringBuilder closeElement(String name) {
        sb.append("</").append(name).append('>');
        return this;
    }

    public XmlStringBuilder closeElement(ExtensionElement element) {
        return closeElement(element.getElementName());
    }

    public XmlStringBuilder attribute(String name, String value) {
        sb.append(' ').append(name).append("='").append(escape(value == null ? "" : value)).append('\'');
        return this;
    }

    public XmlStringBuilder optAttribute(String name, String value) {
        if (value != null) {
            attribute(name, value);
        }
        return this;
    }

    public XmlStringBuilder xmlnsAttribute(String namespace) {
        return optAttribute("xmlns", namespace);
    }

    public XmlStringBuilder element(String name, String text) {
        openElement(name);
        escapeText(text);
        return closeElement(name);
    }

    public XmlStringBuilder optElement(String name, String text) {
        if (text != null) {
            element(name, text);
        }
        return this;
    }

    public XmlStringBuilder escapeText(String text) {
        sb.append(escape(text == null ? "" : text));
        return this;
    }

    public XmlStringBuilder append(CharSequence text) {
        if (text != null) {
            sb.append(text);
        }
        return this;
    }

    public static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '\'': out.append("&apos;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public int length() {
        return sb.length();
    }

    @Override
    public char charAt(int index) {
        return sb.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return sb.subSequence(start, end);
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
