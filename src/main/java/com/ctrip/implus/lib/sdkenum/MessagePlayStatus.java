package com.ctrip.implus.lib.sdkenum;

/** Values are the codes the IM server and the local DB use (the declaration order). */
public enum MessagePlayStatus {
    UNPLAY, PLAY, PLAYING;

    public int getValue() {
        return ordinal();
    }

    public static MessagePlayStatus fromValue(int value) {
        MessagePlayStatus[] all = values();
        return value >= 0 && value < all.length ? all[value] : all[0];
    }

    public static MessagePlayStatus statusOfValue(int value) {
        return fromValue(value);
    }
}
