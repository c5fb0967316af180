package com.ctrip.implus.lib.sdkenum;

/** Values are the codes the IM server and the local DB use (the declaration order). */
public enum MessageType {
    TEXT, IMAGE, AUDIO, VIDEO, LOCATION, FILE, CUSTOM, SYSTEM, CUSTOM_SYSTEM, CARD;

    public int getValue() {
        return ordinal();
    }

    public static MessageType fromValue(int value) {
        MessageType[] all = values();
        return value >= 0 && value < all.length ? all[value] : all[0];
    }
}
