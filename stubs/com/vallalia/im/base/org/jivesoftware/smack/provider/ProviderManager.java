// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of the parsers for IQ children and stanza extensions, keyed by element
 * name and namespace.
 */
public final class ProviderManager {
    private static final Map<String, Object> iqProviders = new ConcurrentHashMap<>();
    private static final Map<String, Object> extensionProviders = new ConcurrentHashMap<>();

    private ProviderManager() {
    }

    private static String key(String elementName, String namespace) {
        return elementName + '#' + namespace;
    }

    public static void addIQProvider(String elementName, String namespace, Object provider) {
        if (!(provider instanceof IQProvider)) {
            throw new IllegalArgumentException("Provider must be an IQProvider");
        }
        iqProviders.put(key(elementName, namespace), provider);
    }

    public static IQProvider<?> getIQProvider(String elementName, String namespace) {
        return (IQProvider<?>) iqProviders.get(key(elementName, namespace));
    }

    public static Object removeIQProvider(String elementName, String namespace) {
        return iqProviders.remove(key(elementName, namespace));
    }

    public static void addExtensionProvider(String elementName, String namespace, Object provider) {
        if (!(provider instanceof ExtensionElementProvider)) {
            throw new IllegalArgumentException("Provider must be an ExtensionElementProvider");
        }
        extensionProviders.put(key(elementName, namespace), provider);
    }

    public static ExtensionElementProvider<?> getExtensionProvider(String elementName, String namespace) {
        return (ExtensionElementProvider<?>) extensionProviders.get(key(elementName, namespace));
    }

    public static Object removeExtensionProvider(String elementName, String namespace) {
        return extensionProviders.remove(key(elementName, namespace));
    }
}
