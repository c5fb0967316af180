/*
 * Holds two strings, welContent and leaveContent, each written by its setter and read by its
 * getter; both stay null until set.
 */
package com.ctrip.implus.lib.network.model;

public class AgentAboveWords {
    private String welContent;
    private String leaveContent;

    public void setWelContent(String p0) {
        this.welContent = p0;
    }
    public void setLeaveContent(String p0) {
        this.leaveContent = p0;
    }
    public String getWelContent() {
        return welContent;
    }
    public String getLeaveContent() {
        return leaveContent;
    }
}
