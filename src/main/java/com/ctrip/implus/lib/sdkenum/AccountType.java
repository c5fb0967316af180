package com.ctrip.implus.lib.sdkenum;

/** Values are the codes the IM server and the local DB use (the declaration order). */
public enum AccountType {
    C, B;

    public int getValue() {
        return ordinal();
    }

    public static AccountType fromValue(int value) {
        AccountType[] all = values();
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
