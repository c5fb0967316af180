/*
 * Holds one entry of the conversation list as private fields, each with a plain getter and setter
 * that store and return the value unchanged. Any ordering, counting or unread bookkeeping is done
 * by whoever fills it.
 */
package com.vallalia.im.base.module;

/**
 * One row of the recent conversation list: who, the last message and when, unread count, and
 * whether it is stuck to the top. conversationType tells chats, friend requests and platforms apart.
 */
public class RecentConversation extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String id;
    private String fullname;
    private String lastMsg;
    /**
     * A long, unlike the Date that IMMessage uses for its time, so copying between them needs a
     * conversion.
     */
    private long lastMsgTime;
    private int msgType;
    private int conversationType;
    /**
     * Starts at 0 for a new object; the setter accepts any int, negative included.
     */
    private int unread_msg_cont;
    /**
     * An int rather than a boolean, 0 on a new object.
     */
    private int top;
    /**
     * A String, not a flag, so callers compare its text; it is null until set.
     */
    private String hasAtMsg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public int getUnread_msg_cont() {
        return unread_msg_cont;
    }

    public void setUnread_msg_cont(int unread_msg_cont) {
        this.unread_msg_cont = unread_msg_cont;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getHasAtMsg() {
        return hasAtMsg;
    }

    public void setHasAtMsg(String hasAtMsg) {
        this.hasAtMsg = hasAtMsg;
    }
}
