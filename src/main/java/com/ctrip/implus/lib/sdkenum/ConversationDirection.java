package com.ctrip.implus.lib.sdkenum;

/** Values are the codes the IM server and the local DB use (the declaration order). */
public enum ConversationDirection {
    B2O, O2B, B2B, C2B, B2C, B2MC;

    public int getValue() {
        return ordinal();
    }

    public static ConversationDirection fromValue(int value) {
        ConversationDirection[] all = values();
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
