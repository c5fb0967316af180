package com.ctrip.implus.lib.sdkenum;

/** Values are the codes the IM server and the local DB use (the declaration order). */
public enum MessageDirection {
    SEND, RECEIVE;

    public int getValue() {
        return ordinal();
    }

    public static MessageDirection fromValue(int value) {
        MessageDirection[] all = values();
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
