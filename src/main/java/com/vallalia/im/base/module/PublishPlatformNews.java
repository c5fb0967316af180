package com.vallalia.im.base.module;

/**
 * One message of a publish platform (robot account), stored so the conversation list can show the
 * newest one.
 */
public class PublishPlatformNews extends BaseModel {
    private static final long serialVersionUID = 1L;

    public String id;
    public String platformXmppId;
    public String content;
    public int direction;
    public long latestUpdateTime;
    public int msgType;
    public int readTag;
    public int state;
    public String extentionFlag;
}
