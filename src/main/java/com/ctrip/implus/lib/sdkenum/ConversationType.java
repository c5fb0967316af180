package com.ctrip.implus.lib.sdkenum;

/** Values are the codes the IM server and the local DB use (the declaration order). */
public enum ConversationType {
    SINGLE, GROUP, SYSTEM_NOTIFY, IQ_NOTIFY, NORMAL;

    public int getValue() {
        return ordinal();
    }

    public static ConversationType fromValue(int value) {
        ConversationType[] all = values();
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
