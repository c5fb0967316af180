package com.ctrip.implus.lib.sdkenum;

/** Values are the codes the IM server and the local DB use (the declaration order). */
public enum MessageSendStatus {
    SENDING, SENT, ERROR, TIMEOUT, RCV, SELF_REVOKE, SYSTEM_REVOKE;

    public int getValue() {
        return ordinal();
    }

    public static MessageSendStatus fromValue(int value) {
        MessageSendStatus[] all = values();
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
