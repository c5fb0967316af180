package com.ctrip.implus.lib.sdkenum;

/**
 * Agent work states. The first four are in the order of the invite filter's labels
 * (idle, busy, leave, offline), so fromType maps a label index to its state.
 */
public enum AgentState implements FilterType {
    IDLE, BUSY, LEAVE, OFFLINE, OFF_WORK, NO_DISTURB, LOGOUT;

    /** State code sent to the server (the constant's name). */
    public String getValue() {
        return name();
    }

    /** Declaration index to state; out of range gives OFFLINE. */
    public static AgentState fromValue(int value) {
        AgentState[] all = values();
        return value >= 0 && value < all.length ? all[value] : OFFLINE;
    }

    public static AgentState fromType(int value) {
        return fromValue(value);
    }

    /** Server code to state; unknown or null gives OFFLINE. */
    public static AgentState fromCode(String code) {
        if (code != null) {
            for (AgentState s : values()) {
                if (s.name().equalsIgnoreCase(code)) {
                    return s;
                }
            }
        }
        return OFFLINE;
    }
}
