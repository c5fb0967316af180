/*
 * Mutable holder of three SIP timing values for one server, attached to an SBCServerInfo by
 * setSdkTimeConfig.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

/** SIP timing of one SBC server (seconds). */
public class SdkTimeConfig {
    /**
     * Each starts at 0 until set; no minimum or range is enforced here.
     */
    private int registerExpire, tcpKeepAliveInterval, registerSignalTimeout;

    public int getRegisterExpire() { return registerExpire; }
    public void setRegisterExpire(int v) { registerExpire = v; }
    public int getTcpKeepAliveInterval() { return tcpKeepAliveInterval; }
    public void setTcpKeepAliveInterval(int v) { tcpKeepAliveInterval = v; }
    public int getRegisterSignalTimeout() { return registerSignalTimeout; }
    public void setRegisterSignalTimeout(int v) { registerSignalTimeout = v; }
}
