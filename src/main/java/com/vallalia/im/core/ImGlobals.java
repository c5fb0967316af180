package com.vallalia.im.core;

/**
 * Process-wide IM settings: the signed-in user id, the app key sent with IM requests and whether
 * this is a debug build.
 */
public final class ImGlobals {
    /** Debug builds keep their login name file without the ".qchat" suffix. */
    public static boolean debugEnabled = false;
    public static String userId;
    public static String appKey;

    private ImGlobals() {
    }
}
