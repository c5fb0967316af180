package com.ctrip.implus.lib.network.model;

/** Server answer to an AI chat message: status, message id/time, whether an agent took over, session. */
public class SendAIChatMsgRespModel {
    /** Result code of the call (0 = success) and its message. */
    public static class Status {
        private int code;
        private String message;

        public int getCode() { return code; }
        public void setCode(int v) { code = v; }
        public String getMessage() { return message; }
        public void setMessage(String v) { message = v; }
    }

    private Status status;
    private String msgId;
    private long msgCreateTime;
    private boolean hasAgent;
    private String sessionId;

    public Status getStatus() {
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
