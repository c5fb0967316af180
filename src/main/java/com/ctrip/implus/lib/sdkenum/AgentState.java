package com.ctrip.implus.lib.sdkenum;

/** Agent states; fromType maps the declaration index, getValue gives the server code. */
public enum AgentState implements FilterType {
    OFFLINE, IDLE, OFF_WORK;

    /** State code sent to the server (the constant's name). */
    public String getValue() {
        return name();
    }

    public static AgentState fromValue(int value) {
        AgentState[] all = values();
        return value >= 0 && value < all.length ? all[value] : all[0];
    }

    public static AgentState fromType(int value) {
        return fromValue(value);
    }
}
