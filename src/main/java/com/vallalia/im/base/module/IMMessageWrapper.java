package com.vallalia.im.base.module;

/**
 * The newest message of one conversation with the conversation's unread count.
 */
public class IMMessageWrapper {
    public IMMessage message;
    public int unreadcount;
}
