/*
 * Mutable parameter bundle with plain getters and setters and no checks. groupId stays 0, and the
 * strings and the initiator stay null, until their setters are called.
 */
package com.ctrip.implus.lib.model;

/** Parameters to (re)start a customer-to-vendor session in a group. */
public class StartChatC2ORequestParam {
    /**
     * CUSTOMER is the only initiator value, and getInitiator returns null until setInitiator is
     * called.
     */
    public enum Initiator { CUSTOMER }

    private long groupId;
    private String customerUid, serviceType, sessionId, threadId;
    private Initiator initiator;

    public long getGroupId() { return groupId; }
    public void setGroupId(long v) { groupId = v; }
    public String getCustomerUid() { return customerUid; }
    public void setCustomerUid(String v) { customerUid = v; }
    public String getServiceType() { return serviceType; }
    public void setServiceType(String v) { serviceType = v; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String v) { sessionId = v; }
    public String getThreadId() { return threadId; }
    public void setThreadId(String v) { threadId = v; }
    public Initiator getInitiator() { return initiator; }
    public void setInitiator(Initiator v) { initiator = v; }
}
