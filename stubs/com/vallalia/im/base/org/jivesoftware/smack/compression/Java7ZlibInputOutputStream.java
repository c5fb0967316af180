// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.compression;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * zlib stream compression (XEP-0138) with the JDK's Inflater and Deflater, syncing after each
 * write so every stanza goes out whole.
 */
public class Java7ZlibInputOutputStream {
    public String getCompressionMethod() {
        return "zlib";
    }

    public boolean isSupported() {
        return true;
    }

    public InputStream getInputStream(InputStream in) {
        return new InflaterInputStream(in, new Inflater(), 512);
    }

    public OutputStream getOutputStream(OutputStream out) {
        return new DeflaterOutputStream(out, new Deflater(Deflater.DEFAULT_COMPRESSION), 512, true);
    }
}
