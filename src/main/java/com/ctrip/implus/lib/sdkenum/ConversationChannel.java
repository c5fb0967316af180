package com.ctrip.implus.lib.sdkenum;

/** Values are the codes the IM server and the local DB use (the declaration order). */
public enum ConversationChannel {
    CTRIP_IM;

    public int getValue() {
        return ordinal();
    }

    public static ConversationChannel fromValue(int value) {
        ConversationChannel[] all = values();
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
