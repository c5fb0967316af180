package com.ctrip.implus.lib.sdkenum;

/** Values are the codes the IM server and the local DB use (the declaration order). */
public enum AgentState implements FilterType {
    OFFLINE, IDLE, OFF_WORK;

    public int getValue() {
        return ordinal();
    }

    public static AgentState fromValue(int value) {
        AgentState[] all = values();
        return value >= 0 && value < all.length ? all[value] : all[0];
    }

    public static AgentState fromType(int value) {
        return fromValue(value);
    }
}
