package com.ctrip.implus.lib.sdkenum;

/** Values are the codes the IM server and the local DB use (the declaration order). */
public enum ConnectionStatus {
    CONNECTED, CONNECTING, DISCONNECTED, NETWORK_UNAVAILABLE;

    public int getValue() {
        return ordinal();
    }

    public static ConnectionStatus fromValue(int value) {
        ConnectionStatus[] all = values();
        return value >= 0 && value < all.length ? all[value] : all[0];
    }

    public String getMessage() {
        return name().toLowerCase();
    }
}
