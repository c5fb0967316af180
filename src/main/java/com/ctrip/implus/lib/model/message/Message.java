package com.ctrip.implus.lib.model.message;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class Message {
    private MessageDirection messageDirection;
    private long sendTime;
    private long receivedTime;
    private ConversationType conversationType;
    private MessageReceiptStatus receiptStatus;
    private String messageFromId;
    private MessageReadStatus readStatus;
    private MessageContent content;
    private MessageSendStatus sendStatus;
    private TranslateMsgModel translateContent;
    private String messageId;
    private String extend;
    private String localId;
    private String id;
    private String partnerId;
    private Message citeInfo;
    private int receiptRange;
    private String valid;
    private String visible;
    private String status;
    private String citeMsgId;
    private String msgType;
    private String bizType;
    private MessagePlayStatus playStatus;
    private String messageToId;
    private long receiptTime;
    private String threadId;

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }
    public long getSendTime() {
        return sendTime;
    }
    public long getReceivedTime() {
        return receivedTime;
    }
    public ConversationType getConversationType() {
        return conversationType;
    }
    public MessageReceiptStatus getReceiptStatus() {
        return receiptStatus;
    }
    public String getMessageFromId() {
        return messageFromId;
    }
    public MessageReadStatus getReadStatus() {
        return readStatus;
    }
    public MessageContent getContent() {
        return content;
    }
    public MessageSendStatus getSendStatus() {
        return sendStatus;
    }
    public TranslateMsgModel getTranslateContent() {
        return translateContent;
    }
    public void setTranslateContent(TranslateMsgModel p0) {
        this.translateContent = p0;
    }
    public String getMessageId() {
        return messageId;
    }
    public void setContent(MessageContent p0) {
        this.content = p0;
    }
    public String getExtend() {
        return extend;
    }
    public String getLocalId() {
        return localId;
    }
    public String getId() {
        return id;
    }
    public String getPartnerId() {
        return partnerId;
    }
    public Message getCiteInfo() {
        return citeInfo;
    }
    public int getReceiptRange() {
        return receiptRange;
    }
    public String getValid() {
        return valid;
    }
    public String getVisible() {
        return visible;
    }
    public String getStatus() {
        return status;
    }
    public String getCiteMsgId() {
        return citeMsgId;
    }
    public String getMsgType() {
        return msgType;
    }
    public String getBizType() {
        return bizType;
    }
    public MessagePlayStatus getPlayStatus() {
        return playStatus;
    }
    public void setExtend(String p0) {
        this.extend = p0;
    }
    public void setMessageId(String p0) {
        this.messageId = p0;
    }
    public void setCiteInfo(Message p0) {
        this.citeInfo = p0;
    }
    public String getMessageToId() {
        return messageToId;
    }
    public long getReceiptTime() {
        return receiptTime;
    }
    public String getThreadId() {
        return threadId;
    }
    public void setSendTime(long p0) {
        this.sendTime = p0;
    }
    public void setSendStatus(MessageSendStatus p0) {
        this.sendStatus = p0;
    }
    public void setLocalId(String p0) {
        this.localId = p0;
    }
    public static Message copy(Message p0) {
        throw new UnsupportedOperationException("TODO"); // Message citeInfo = Message.copy(currentCiteMessage);
    }
    public void setStatus(String p0) {
        this.status = p0;
    }
    public void setValid(String p0) {
        this.valid = p0;
    }
    public void setVisible(String p0) {
        this.visible = p0;
    }
    public void setCiteMsgId(String p0) {
        this.citeMsgId = p0;
    }
    public void setReceiptStatus(MessageReceiptStatus p0) {
        this.receiptStatus = p0;
    }
    public void setReadStatus(MessageReadStatus p0) {
        this.readStatus = p0;
    }
    public void setPlayStatus(MessagePlayStatus p0) {
        this.playStatus = p0;
    }
    public void setConversationType(ConversationType p0) {
        this.conversationType = p0;
    }
    public void setMessageDirection(MessageDirection p0) {
        this.messageDirection = p0;
    }
    public void setId(String p0) {
        this.id = p0;
    }
    public void setPartnerId(String p0) {
        this.partnerId = p0;
    }
    public void setReceivedTime(long p0) {
        this.receivedTime = p0;
    }
    public void setReceiptRange(int p0) {
        this.receiptRange = p0;
    }
    public void setMsgType(String p0) {
        this.msgType = p0;
    }
    public void setThreadId(String p0) {
        this.threadId = p0;
    }
    public void setMessageFromId(String p0) {
        this.messageFromId = p0;
    }
    public void setMessageToId(String p0) {
        this.messageToId = p0;
    }
    public void setBizType(String p0) {
        this.bizType = p0;
    }
}
