package com.ctrip.implus.lib.sdkenum;

/** Values are the codes the IM server and the local DB use (the declaration order). */
public enum SystemMessageType {
    SYSTEM_DEFAULT, SYSTEM_TIME, MAM_READ, MUC_READ, MAM_RECEIPTS, MUC_INVITE, MUC_KICK, MUC_QUIT, MESSAGE_REVOKE, MUC_DISMISS, MUC_MEMBER_CONFIG_CHANGED, OFFSITE_LOGIN, CUSTOM_NOTIFY;

    public int getValue() {
        return ordinal();
    }

    public static SystemMessageType fromValue(int value) {
        SystemMessageType[] all = values();
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
