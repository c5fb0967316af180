// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.packet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Common part of message, presence and IQ: addresses, id and the extension elements it carries.
 */
public abstract class Stanza {
    private String id = UUID.randomUUID().toString();
    private String from;
    private String to;
    private final List<ExtensionElement> extensions = new ArrayList<>();

    public String getStanzaId() {
        return id;
    }

    public void setStanzaId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public List<ExtensionElement> getExtensions() {
        synchronized (extensions) {
            return new ArrayList<>(extensions);
        }
    }

    /** Adds the element, replacing one of the same element name and namespace. */
    public void addExtension(ExtensionElement extension) {
        if (extension == null) {
            return;
        }
        synchronized (extensions) {
            ExtensionElement old = getExtension(extension.getElementName(), extension.getNamespace());
            if (old != null) {
                extensions.remove(old);
            }
            extensions.add(extension);
        }
    }

    @SuppressWarnings("unchecked")
    public <PE extends ExtensionElement> PE getExtension(String elementName, String namespace) {
        synchronized (extensions) {
            for (ExtensionElement extension : extensions) {
                if ((elementName == null || elementName.equals(extension.getElementName()))
                        && namespace != null && namespace.equals(extension.getNamespace())) {
                    return (PE) extension;
                }
            }
        }
        return null;
    }

    public boolean hasExtension(String namespace) {
        return getExtension(null, namespace) != null;
    }

    public boolean hasExtension(String elementName, String namespace) {
        return getExtension(elementName, namespace) != null;
    }

    /** The attributes every stanza writes: id, to and from. */
    protected void addCommonAttributes(com.vallalia.im.base.org.jivesoftware.smack.util.XmlStringBuilder xml) {
        xml.optAttribute("id", getStanzaId());
        xml.optAttribute("to", getTo());
        xml.optAttribute("from", getFrom());
    }

    protected void appendExtensions(com.vallalia.im.base.org.jivesoftware.smack.util.XmlStringBuilder xml) {
        for (ExtensionElement extension : getExtensions()) {
            xml.append(extension.toXML());
        }
    }

    public abstract CharSequence toXML();

    @Override
    public String toString() {
        return String.valueOf(toXML());
    }
}
