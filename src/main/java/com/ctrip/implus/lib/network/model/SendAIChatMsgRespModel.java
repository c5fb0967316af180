package com.ctrip.implus.lib.network.model;

public class SendAIChatMsgRespModel {
    private int status;
    private String msgId;
    private long msgCreateTime;
    private boolean hasAgent;
    private String sessionId;

    public int getStatus() {
        return status;
    }
    public String getMsgId() {
        return msgId;
    }
    public long getMsgCreateTime() {
        return msgCreateTime;
    }
    public boolean isHasAgent() {
        return hasAgent;
    }
    public String getSessionId() {
        return sessionId;
    }
}
