package com.ctrip.implus.lib.sdkenum;

/** Values are the codes the IM server and the local DB use (the declaration order). */
public enum AgentWorkStatus implements FilterType {
    OFF, WORK;

    public int getValue() {
        return ordinal();
    }

    public static AgentWorkStatus fromValue(int value) {
        AgentWorkStatus[] all = values();
        return value >= 0 && value < all.length ? all[value] : all[0];
    }

    public static AgentWorkStatus fromIndex(int value) {
        return fromValue(value);
    }
}
