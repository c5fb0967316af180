package com.ctrip.implus.lib.model;

/**
 * Read-only session status made of a mode string and a queue count that defaults to 0.
 */
public class SessionStatusInfo {
    private String mode;
    private int queueNum;

    public String getMode() {
        return mode;
    }
    public int getQueueNum() {
        return queueNum;
    }
}
