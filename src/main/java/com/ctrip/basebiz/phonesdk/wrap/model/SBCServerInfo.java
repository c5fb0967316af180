/*
 * Mutable bean for one SBC server and the SIP account on it: addresses, domain, credentials,
 * location labels, state strings, a register count, a delay and a timing config. It validates and
 * copies nothing: each getter returns what the last setter stored, including the same
 * SdkTimeConfig object.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

/** One SBC (session border controller) server and the SIP account to register on it. */
public class SBCServerInfo {
    /**
     * All fourteen are Strings, including lasttime, udlState and sendDTMFBySIP; no format or
     * allowed values are checked, and each is null until set.
     */
    private String publicIp, innerIp, mip, domain, sipId, uId, password, type, country, continent, lasttime, udl, udlState, sendDTMFBySIP;
    /**
     * Primitives here start at 0 until set.
     */
    private int registerCount;
    private long delaytime;
    /**
     * Null until set, so readers of the timing values must handle a server with none.
     */
    private SdkTimeConfig sdkTimeConfig;

    public String getPublicIp() { return publicIp; }
    public void setPublicIp(String v) { publicIp = v; }
    public String getInnerIp() { return innerIp; }
    public void setInnerIp(String v) { innerIp = v; }
    public String getMip() { return mip; }
    public void setMip(String v) { mip = v; }
    public String getDomain() { return domain; }
    public void setDomain(String v) { domain = v; }
    public String getSipId() { return sipId; }
    public void setSipId(String v) { sipId = v; }
    /**
     * The accessors of uId are named getuId and setuId.
     */
    public String getuId() { return uId; }
    public void setuId(String v) { uId = v; }
    public String getPassword() { return password; }
    public void setPassword(String v) { password = v; }
    public String getType() { return type; }
    public void setType(String v) { type = v; }
    public String getCountry() { return country; }
    public void setCountry(String v) { country = v; }
    public String getContinent() { return continent; }
    public void setContinent(String v) { continent = v; }
    public String getLasttime() { return lasttime; }
    public void setLasttime(String v) { lasttime = v; }
    public String getUdl() { return udl; }
    public void setUdl(String v) { udl = v; }
    public String getUdlState() { return udlState; }
    public void setUdlState(String v) { udlState = v; }
    public String getSendDTMFBySIP() { return sendDTMFBySIP; }
    public void setSendDTMFBySIP(String v) { sendDTMFBySIP = v; }
    public int getRegisterCount() { return registerCount; }
    public void setRegisterCount(int v) { registerCount = v; }
    public long getDelaytime() { return delaytime; }
    public void setDelaytime(long v) { delaytime = v; }
    public SdkTimeConfig getSdkTimeConfig() { return sdkTimeConfig; }
    public void setSdkTimeConfig(SdkTimeConfig v) { sdkTimeConfig = v; }
}
