package com.vallalia.im.base.util;

import android.text.TextUtils;

import com.vallalia.im.base.XmppPlugin.IMLogic;

/**
 * JID helpers: a JID is local@domain/resource; groups live on conference.domain.
 */
public final class QtalkStringUtils {
    private QtalkStringUtils() {
    }

    /** The local part, before '@'; the whole string when there is none. */
    public static String parseLocalpart(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    /** The domain, between '@' and '/'. */
    public static String parseDomain(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        int slash = jid.indexOf('/', at + 1);
        return slash < 0 ? jid.substring(at + 1) : jid.substring(at + 1, slash);
    }

    /** The JID without its resource. */
    public static String parseBareJid(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    /** A user id as a JID on the IM domain; an id that already has a domain is kept. */
    public static String userId2Jid(String userId) {
        if (TextUtils.isEmpty(userId) || userId.contains("@")) {
            return userId;
        }
        return userId + "@" + IMLogic.instance().getConfiguration().getDomain();
    }

    /** A group id as a JID on the conference service of the IM domain. */
    public static String roomId2Jid(String roomId) {
        if (TextUtils.isEmpty(roomId) || roomId.contains("@")) {
            return roomId;
        }
        return roomId + "@conference." + IMLogic.instance().getConfiguration().getDomain();
    }

    /** A file path from the file server made absolute on the IM http url. */
    public static String addFilePathDomain(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = IMLogic.instance().getConfiguration().getHttpUrl();
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }
}
