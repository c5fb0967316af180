/*
 * One chat message: routing ids, direction, times, statuses, typed content and an optional quoted
 * message. The @JSONField annotations keep content and the quoted message out of the fastjson
 * form. So writeToParcel sends three parts in a fixed order: the JSON of the other fields, the
 * content serialized on its own, and a 0/1 flag followed by the quoted message. CREATOR reads the
 * parts back in the same order and uses msgType from the JSON to pick the content class. equals
 * and compareTo rely on MessageUtils for ids and time, obtain builds local messages, and copy
 * duplicates every field.
 */
package com.ctrip.implus.lib.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.ctrip.implus.lib.model.TranslateMsgModel;
import com.ctrip.implus.lib.sdkenum.*;

/** One IM message: routing, states and its typed content. Ordered by message time. */
public class Message implements Comparable<Message>, Parcelable {
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            // The JSON part must be read first, because msgType from it decides how the next
            // string is decoded.
            Message m = JSON.parseObject(in.readString(), Message.class);
            // A message written without content sent a null string here, and that null is passed
            // on as read.
            m.setContent(MessageContent.fromType(m.getMsgType(), in.readString()));
            // This recursion mirrors writeToParcel: a flag of 1 means a full quoted message
            // follows, possibly with its own quote, and a flag of 0 ends the chain.
            if (in.readInt() == 1) m.setCiteInfo(createFromParcel(in));
            return m;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    private MessageDirection messageDirection;
    private long sendTime;
    private long receivedTime;
    private ConversationType conversationType;
    private MessageReceiptStatus receiptStatus;
    private String messageFromId;
    private String messageToId;
    private MessageReadStatus readStatus;
    @JSONField(serialize = false, deserialize = false)
    private MessageContent content;
    private MessageSendStatus sendStatus;
    /**
     * Unlike content, this is part of the fastjson form, so it travels inside the first parcel
     * string.
     */
    private TranslateMsgModel translateContent;
    private String messageId;
    private String extend;
    private String localId;
    /**
     * Boxed, so it can be null; JSON and copy carry it through as it is.
     */
    private Long id;
    private String partnerId;
    @JSONField(serialize = false, deserialize = false)
    private Message citeInfo;
    private int receiptRange;
    private String valid;
    private String visible;
    private String status;
    private String citeMsgId;
    /**
     * Holds the integer value of a MessageType. obtain sets it from the content class, and
     * createFromParcel uses it to decode content, so it must agree with the content object.
     */
    private int msgType;
    private String bizType;
    private MessagePlayStatus playStatus;
    private long receiptTime;
    private String threadId;

    /** Newest first: the chat lists draw position 0 at the bottom and take the last element as the oldest. */
    @Override
    public int compareTo(Message o) {
        // Arguments are reversed so that later times sort first. For example, if this message's
        // time is 100 and o's time is 200, compare(200, 100) is positive, so this message sorts
        // after o.
        return Long.compare(com.ctrip.implus.lib.utils.MessageUtils.getMsgTime(o), com.ctrip.implus.lib.utils.MessageUtils.getMsgTime(this));
    }

    /** A message is the same one in its chat when its message id matches, or, when either lacks one, its local id. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Message)) return false;
        Message m = (Message) o;
        // When both messages have a usable message id, that id alone decides, so two messages with
        // different message ids are unequal even if their local ids match.
        if (com.ctrip.implus.lib.utils.MessageUtils.effectiveID(messageId) && com.ctrip.implus.lib.utils.MessageUtils.effectiveID(m.messageId)) return messageId.equals(m.messageId);
        // Otherwise the local id decides, and the result is false when this message has no usable
        // local id, even against a copy whose fields are identical.
        return com.ctrip.implus.lib.utils.MessageUtils.effectiveID(localId) && localId.equals(m.localId);
    }

    @Override
    public int hashCode() {
        // equal messages may match by either id, and the server id arrives later, so no id can feed the hash
        return 0;
    }

    @Override
    public int describeContents() {
        // The parcel holds only strings and ints, with no file descriptors.
        return 0;
    }

    /** Fields as JSON, then the content by its type, then the quoted message if any. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes must stay in the order createFromParcel reads them, so changing one means
        // changing the other.
        dest.writeString(JSON.toJSONString(this));
        dest.writeString(content == null ? null : content.serialMessageContent());
        dest.writeInt(citeInfo == null ? 0 : 1);
        // A chain of quotes is written depth first, each quote preceded by its own flag.
        if (citeInfo != null) citeInfo.writeToParcel(dest, flags);
    }

    /**
     * A local message (e.g. a time header) for the given conversation: received, read, with a
     * fresh local id and msgType taken from the content class.
     */
    public static Message obtain(String partnerId, ConversationType type, MessageContent content) {
        Message m = new Message();
        m.partnerId = partnerId;
        m.conversationType = type;
        m.content = content;
        // Null content, or any class typeOf does not list, gives TEXT's value.
        m.msgType = typeOf(content).getValue();
        // A fresh local id lets equals identify this message before any server message id exists.
        m.localId = com.ctrip.implus.lib.utils.MessageUtils.generateMsgLocalId();
        m.messageDirection = MessageDirection.RECEIVE;
        m.messageFromId = "system"; // a local notice comes from the system, not from a member
        m.readStatus = MessageReadStatus.READ;
        return m;
    }

    private static com.ctrip.implus.lib.sdkenum.MessageType typeOf(MessageContent c) {
        // The checks run top to bottom and the first matching instanceof wins; anything else,
        // including null, falls through to TEXT.
        if (c instanceof ImageMessage) return com.ctrip.implus.lib.sdkenum.MessageType.IMAGE;
        if (c instanceof AudioMessage) return com.ctrip.implus.lib.sdkenum.MessageType.AUDIO;
        if (c instanceof VideoMessage) return com.ctrip.implus.lib.sdkenum.MessageType.VIDEO;
        if (c instanceof LocationMessage) return com.ctrip.implus.lib.sdkenum.MessageType.LOCATION;
        if (c instanceof FileMessage) return com.ctrip.implus.lib.sdkenum.MessageType.FILE;
        if (c instanceof CustomMessage) return com.ctrip.implus.lib.sdkenum.MessageType.CUSTOM;
        if (c instanceof SystemMessage) return com.ctrip.implus.lib.sdkenum.MessageType.SYSTEM;
        if (c instanceof CustomSystemMessage) return com.ctrip.implus.lib.sdkenum.MessageType.CUSTOM_SYSTEM;
        if (c instanceof CardMessage) return com.ctrip.implus.lib.sdkenum.MessageType.CARD;
        return com.ctrip.implus.lib.sdkenum.MessageType.TEXT;
    }

    /** A shallow copy (same content object) used for quoting and re-sending. */
    public static Message copy(Message src) {
        if (src == null) return null;
        // Every field is copied, and content, citeInfo and translateContent are copied by
        // reference. A field added to the class must also be added here, or copies will drop it.
        Message m = new Message();
        m.messageDirection = src.messageDirection;
        m.sendTime = src.sendTime;
        m.receivedTime = src.receivedTime;
        m.conversationType = src.conversationType;
        m.receiptStatus = src.receiptStatus;
        m.messageFromId = src.messageFromId;
        m.messageToId = src.messageToId;
        m.readStatus = src.readStatus;
        m.content = src.content;
        m.sendStatus = src.sendStatus;
        m.translateContent = src.translateContent;
        // Because both ids are carried over, the copy equals its source whenever the source has a
        // usable message id or local id.
        m.messageId = src.messageId;
        m.extend = src.extend;
        m.localId = src.localId;
        m.id = src.id;
        m.partnerId = src.partnerId;
        m.citeInfo = src.citeInfo;
        m.receiptRange = src.receiptRange;
        m.valid = src.valid;
        m.visible = src.visible;
        m.status = src.status;
        m.citeMsgId = src.citeMsgId;
        m.msgType = src.msgType;
        m.bizType = src.bizType;
        m.playStatus = src.playStatus;
        m.receiptTime = src.receiptTime;
        m.threadId = src.threadId;
        return m;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public MessageReceiptStatus getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(MessageReceiptStatus receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public String getMessageFromId() {
        return messageFromId;
    }

    public void setMessageFromId(String messageFromId) {
        this.messageFromId = messageFromId;
    }

    public String getMessageToId() {
        return messageToId;
    }

    public void setMessageToId(String messageToId) {
        this.messageToId = messageToId;
    }

    public MessageReadStatus getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(MessageReadStatus readStatus) {
        this.readStatus = readStatus;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        // This does not update msgType, so a caller switching to a different content class must
        // also call setMsgType or the message will decode wrongly after parceling.
        this.content = content;
    }

    public MessageSendStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(MessageSendStatus sendStatus) {
        this.sendStatus = sendStatus;
    }

    public TranslateMsgModel getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(TranslateMsgModel translateContent) {
        this.translateContent = translateContent;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        // Once both sides have a usable message id, equals compares by that id instead of the
        // local id.
        this.messageId = messageId;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public Message getCiteInfo() {
        return citeInfo;
    }

    public void setCiteInfo(Message citeInfo) {
        // writeToParcel follows citeInfo recursively, so the chain of quotes must end. This does
        // not change citeMsgId, which is set on its own.
        this.citeInfo = citeInfo;
    }

    public int getReceiptRange() {
        return receiptRange;
    }

    public void setReceiptRange(int receiptRange) {
        this.receiptRange = receiptRange;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCiteMsgId() {
        return citeMsgId;
    }

    public void setCiteMsgId(String citeMsgId) {
        this.citeMsgId = citeMsgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        // Must match the MessageType of content, because CREATOR decodes content by this value.
        this.msgType = msgType;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public MessagePlayStatus getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(MessagePlayStatus playStatus) {
        this.playStatus = playStatus;
    }

    public long getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(long receiptTime) {
        this.receiptTime = receiptTime;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }
}
