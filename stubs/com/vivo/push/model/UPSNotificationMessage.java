// Stand-in for a vivo push notification message.
package com.vivo.push.model;

public class UPSNotificationMessage {
    /**
     * Nothing in this stub sets these fields, so every getter gives null or 0.
     */
    private String title, content, skipContent;
    private long msgId;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getSkipContent() { return skipContent; }
    public long getMsgId() { return msgId; }
}
