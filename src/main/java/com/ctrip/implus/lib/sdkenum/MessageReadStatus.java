package com.ctrip.implus.lib.sdkenum;

/** Values are the codes the IM server and the local DB use (the declaration order). */
public enum MessageReadStatus {
    UNREAD, READ, SYSTEM_REVOKE, OTHER_REVOKE;

    public int getValue() {
        return ordinal();
    }

    public static MessageReadStatus fromValue(int value) {
        MessageReadStatus[] all = values();
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
