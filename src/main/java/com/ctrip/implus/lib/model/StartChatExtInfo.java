package com.ctrip.implus.lib.model;

import com.alibaba.fastjson.JSON;

/** Result of asking whether a finished chat can be restarted: a status code and its message. */
public class StartChatExtInfo {
    private int status;
    private String message;

    public static String serialStartChatExtInfo(StartChatExtInfo info) {
        return info == null ? null : JSON.toJSONString(info);
    }

    public int getStatus() { return status; }
    public void setStatus(int v) { status = v; }
    public String getMessage() { return message; }
    public void setMessage(String v) { message = v; }
}
