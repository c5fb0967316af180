/*
 * Conversation is a bean for one conversation that can be written to a Parcel. writeToParcel turns
 * the whole object into one fastjson string, then writes a 0 or 1 flag and, for 1, the last
 * message through Message's own parcel code; CREATOR reads back in that same order. The last
 * message is kept out of the JSON by its annotation, so the flag is its only way across. Apart
 * from that and isStar, the members are plain field accessors with no checks.
 */
package com.ctrip.implus.lib.model;

import com.ctrip.implus.lib.sdkenum.ConversationChannel;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.model.message.Message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/** A single or group conversation as listed and opened by the kit; parcelled as JSON plus its last message. */
public class Conversation implements Parcelable {
    /**
     * Reads in the order writeToParcel writes: JSON string, flag, then message body; changing one
     * side without the other misreads every value after the change.
     */
    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            // The JSON carries the serialized fields but not lastMsg, which is filled in on the
            // next line when present.
            Conversation c = JSON.parseObject(in.readString(), Conversation.class);
            // Flag 1 means a Message body follows, so the rest of the parcel is handed to
            // Message.CREATOR; flag 0 leaves lastMsg null.
            if (in.readInt() == 1) c.setLastMsg(Message.CREATOR.createFromParcel(in));
            return c;
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One string carries every field fastjson serializes; lastMsg is excluded by its
        // annotation and needs the slots written below.
        dest.writeString(JSON.toJSONString(this));
        // 0 when there is no message, 1 when its body is written next; CREATOR tests for exactly
        // 1.
        dest.writeInt(lastMsg == null ? 0 : 1);
        if (lastMsg != null) lastMsg.writeToParcel(dest, flags);
    }

    private String partnerId;
    /**
     * This enum, like direction and status, travels inside the JSON string with the other fields.
     */
    private ConversationType type;
    private String refId;
    private String bizType;
    private String threadId;
    private String vendorRole;
    private String ext;
    private String sessionId;
    private ConversationDirection direction;
    private ConversationStatus status;
    private String title;
    private String avatarUrl;
    private String ctripAgentId;
    private String customerUid;
    /**
     * Kept apart from lastMsgTime; each has its own setter and neither is derived from the other
     * here.
     */
    private long lastActiveTime;
    private long createTime;
    /**
     * Changed through setUnReadCount; no range is enforced, so a negative count is stored as
     * given.
     */
    private int unReadCount;
    /**
     * Excluded from fastjson in both directions, so the JSON alone never restores it.
     */
    @JSONField(serialize = false, deserialize = false)
    private Message lastMsg;
    /**
     * An int rather than a boolean; isStar reads it as starred when positive.
     */
    private int star;
    private String vendorName;
    private String remark;
    private String displayName;
    private String displayUid;
    private String searchMatchUserName;
    /**
     * extraStr1 to extraStr3 and extraInt1, extraInt2 have no fixed meaning in this class; each is
     * a plain stored value that goes into the JSON with the rest.
     */
    private String extraStr1;
    private int extraInt1;
    private String displayAvatar;
    private int currentServiceRole;
    private String conversationId;
    private long lastMsgTime;
    private String relationOrderId;
    private int extraInt2;
    /**
     * Nested object parcelled as part of the JSON string, not through its own parcel code.
     */
    private StartChatExtInfo startChatExtInfo;
    private String extraStr3;
    /**
     * Like startChatExtInfo, travels inside the JSON string.
     */
    private LanguageInfo languageInfo;
    private String extraStr2;
    /**
     * id and conversationId are separate fields; nothing here keeps them equal.
     */
    private String id;

    public String getPartnerId() {
        return partnerId;
    }
    public ConversationType getType() {
        return type;
    }
    public String getRefId() {
        return refId;
    }
    public String getBizType() {
        return bizType;
    }
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
    public String getThreadId() {
        return threadId;
    }
    public String getVendorRole() {
        return vendorRole;
    }
    public String getExt() {
        return ext;
    }
    public String getSessionId() {
        return sessionId;
    }
    public ConversationDirection getDirection() {
        return direction;
    }
    public ConversationStatus getStatus() {
        return status;
    }
    public String getTitle() {
        return title;
    }
    public String getAvatarUrl() {
        return avatarUrl;
    }
    public String getCtripAgentId() {
        return ctripAgentId;
    }
    public String getCustomerUid() {
        return customerUid;
    }
    public long getLastActiveTime() {
        return lastActiveTime;
    }
    public long getCreateTime() {
        return createTime;
    }
    public int getUnReadCount() {
        return unReadCount;
    }
    public void setUnReadCount(int p0) {
        this.unReadCount = p0;
    }
    /**
     * Null after unparcelling with flag 0, or until setLastMsg is called.
     */
    public Message getLastMsg() {
        return lastMsg;
    }

    /**
     * CREATOR calls this after parsing, since the JSON never includes the message.
     */
    public void setLastMsg(Message lastMsg) {
        this.lastMsg = lastMsg;
    }
    public int getStar() {
        return star;
    }
    public String getVendorName() {
        return vendorName;
    }
    public String getRemark() {
        return remark;
    }
    public String getDisplayName() {
        return displayName;
    }
    public String getDisplayUid() {
        return displayUid;
    }
    public String getSearchMatchUserName() {
        return searchMatchUserName;
    }
    public void setExtraStr1(String p0) {
        this.extraStr1 = p0;
    }
    public void setExtraInt1(int p0) {
        this.extraInt1 = p0;
    }
    public String getDisplayAvatar() {
        return displayAvatar;
    }
    public int getCurrentServiceRole() {
        return currentServiceRole;
    }
    public String getConversationId() {
        return conversationId;
    }
    public void setLastActiveTime(long p0) {
        this.lastActiveTime = p0;
    }
    public long getLastMsgTime() {
        return lastMsgTime;
    }
    public void setType(ConversationType p0) {
        this.type = p0;
    }
    public void setTitle(String p0) {
        this.title = p0;
    }
    public String getRelationOrderId() {
        return relationOrderId;
    }
    public String getExtraStr1() {
        return extraStr1;
    }
    public int getExtraInt2() {
        return extraInt2;
    }
    public StartChatExtInfo getStartChatExtInfo() {
        return startChatExtInfo;
    }
    public String getExtraStr3() {
        return extraStr3;
    }
    public void setStartChatExtInfo(StartChatExtInfo p0) {
        this.startChatExtInfo = p0;
    }
    /**
     * Derived from star: star 2 gives true, while 0 or -1 gives false.
     */
    public boolean isStar() {
        return star > 0;
    }
    public LanguageInfo getLanguageInfo() {
        return languageInfo;
    }
    public String getExtraStr2() {
        return extraStr2;
    }
    public int getExtraInt1() {
        return extraInt1;
    }
    public void setExtraInt2(int p0) {
        this.extraInt2 = p0;
    }
    public String getId() {
        return id;
    }
    private ConversationChannel channel;

    public void setChannel(ConversationChannel p0) {
        this.channel = p0;
    }
    public void setPartnerId(String p0) {
        this.partnerId = p0;
    }
    public void setStatus(ConversationStatus p0) {
        this.status = p0;
    }
    public void setDirection(ConversationDirection p0) {
        this.direction = p0;
    }
    public void setExt(String p0) {
        this.ext = p0;
    }
    public void setVendorName(String p0) {
        this.vendorName = p0;
    }
    public void setStar(int p0) {
        this.star = p0;
    }
    public void setCtripAgentId(String p0) {
        this.ctripAgentId = p0;
    }
    public void setExtraStr3(String p0) {
        this.extraStr3 = p0;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public void setVendorRole(String vendorRole) {
        this.vendorRole = vendorRole;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCustomerUid(String customerUid) {
        this.customerUid = customerUid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayUid(String displayUid) {
        this.displayUid = displayUid;
    }

    public void setSearchMatchUserName(String searchMatchUserName) {
        this.searchMatchUserName = searchMatchUserName;
    }

    public void setDisplayAvatar(String displayAvatar) {
        this.displayAvatar = displayAvatar;
    }

    public void setCurrentServiceRole(int currentServiceRole) {
        this.currentServiceRole = currentServiceRole;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public void setRelationOrderId(String relationOrderId) {
        this.relationOrderId = relationOrderId;
    }

    public void setLanguageInfo(LanguageInfo languageInfo) {
        this.languageInfo = languageInfo;
    }

    public void setExtraStr2(String extraStr2) {
        this.extraStr2 = extraStr2;
    }

    public void setId(String id) {
        this.id = id;
    }
}
