package com.ctrip.implus.lib.sdkenum;

/** Values are the codes the IM server and the local DB use (the declaration order). */
public enum ConversationStatus {
    OPEN, FINISH, ROBOT;

    /** Robust patch hook, as on every other instrumented class. */
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    public int getValue() {
        return ordinal();
    }

    public static ConversationStatus fromValue(int value) {
        ConversationStatus[] all = values();
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
