// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack;

import com.vallalia.im.base.org.jivesoftware.smack.compression.Java7ZlibInputOutputStream;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide settings of the XMPP client: reply timeout and the compression handlers offered.
 */
public final class SmackConfiguration {
    private static int defaultPacketReplyTimeout = 5000;
    private static final List<Java7ZlibInputOutputStream> compressionHandlers = new CopyOnWriteArrayList<>();

    private SmackConfiguration() {
    }

    public static int getDefaultPacketReplyTimeout() {
        return defaultPacketReplyTimeout;
    }

    public static void setDefaultPacketReplyTimeout(int timeout) {
        if (timeout <= 0) {
            throw new IllegalArgumentException();
        }
        defaultPacketReplyTimeout = timeout;
    }

    /** Adds the handler once; a second handler of the same method is not added. */
    public static void addCompressionHandler(Java7ZlibInputOutputStream handler) {
        for (Java7ZlibInputOutputStream existing : compressionHandlers) {
            if (existing.getCompressionMethod().equals(handler.getCompressionMethod())) {
                return;
            }
        }
        compressionHandlers.add(handler);
    }

    public static List<Java7ZlibInputOutputStream> getCompressionHandlers() {
        return compressionHandlers;
    }
}
