/*
 * Carries one message between the database layer and the screens as a plain bean. Each private
 * field has a matching getter and setter with no checks, while channelId and backupInfo are public
 * fields read and written directly. id and messageID are separate fields with separate accessors,
 * and nothing here keeps them in step.
 */
package com.vallalia.im.base.module;

import java.util.Date;

/**
 * One chat message as the IM tables store it (IM_Message and the chat tables). type tells single,
 * group and system messages apart; direction is 0 received, 1 sent, 2 middle (notice); isSuccess is
 * 0 failed, 1 sent, 2 sending; isRead is 0 unread, 1 read.
 */
public class IMMessage extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String id;
    private String messageID;
    private String conversationID;
    private String fromID;
    private String toID;
    private String body;
    private String ext;
    private String maType;
    /**
     * setTime keeps the Date object it is given and getTime hands back that same object, so
     * changing it afterwards changes the message's time too.
     */
    private Date time;
    /**
     * type is the single, group or system kind; msgType is a separate code this class neither
     * checks nor ties to type.
     */
    private int type;
    private int msgType;
    /**
     * Since int fields start at 0, a new message counts as received, unread and failed until
     * direction, isRead and isSuccess are set.
     */
    private int direction;
    private int isRead;
    private int isSuccess;

    /** Channel the message came through, kept from the stanza. */
    public String channelId;
    /** Backup information carried in the body extension. */
    public String backupInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getConversationID() {
        return conversationID;
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public String getFromID() {
        return fromID;
    }

    public void setFromID(String fromID) {
        this.fromID = fromID;
    }

    public String getToID() {
        return toID;
    }

    public void setToID(String toID) {
        this.toID = toID;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getMaType() {
        return maType;
    }

    public void setMaType(String maType) {
        this.maType = maType;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }
}
