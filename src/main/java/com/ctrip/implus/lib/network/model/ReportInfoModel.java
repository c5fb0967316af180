/*
 * Carries one report's data in twelve fields, each written by its own setter. Only flag,
 * customerUid, gid, reason, serviceType and sessionId have getters. The other six fields can be
 * set but cannot be read back through this class.
 */
package com.ctrip.implus.lib.network.model;

public class ReportInfoModel {
    private String customerUid;
    private String serviceType;
    private String empCode;
    private String gid;
    private String sessionId;
    /**
     * buId and createTime are longs and type and flag are ints, all defaulting to 0. Every other
     * field is a String that stays null until set.
     */
    private long buId;
    private int type;
    private long createTime;
    private String vendorCtripUid;
    private int flag;
    private String reason;
    private String agentUid;

    public void setCustomerUid(String p0) {
        this.customerUid = p0;
    }
    public void setServiceType(String p0) {
        this.serviceType = p0;
    }
    public void setEmpCode(String p0) {
        this.empCode = p0;
    }
    public void setGid(String p0) {
        this.gid = p0;
    }
    public void setSessionId(String p0) {
        this.sessionId = p0;
    }
    public void setBuId(long p0) {
        this.buId = p0;
    }
    public void setType(int p0) {
        this.type = p0;
    }
    public void setCreateTime(long p0) {
        this.createTime = p0;
    }
    public void setVendorCtripUid(String p0) {
        this.vendorCtripUid = p0;
    }
    public void setFlag(int p0) {
        this.flag = p0;
    }
    public void setReason(String p0) {
        this.reason = p0;
    }
    public void setAgentUid(String p0) {
        this.agentUid = p0;
    }
    public int getFlag() {
        return flag;
    }
    public String getCustomerUid() {
        return customerUid;
    }
    public String getGid() {
        return gid;
    }
    public String getReason() {
        return reason;
    }
    public String getServiceType() {
        return serviceType;
    }
    public String getSessionId() {
        return sessionId;
    }
}
