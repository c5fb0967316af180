/*
 * Holds one message-list result. haveRest and the first and last message times have only getters,
 * while messageList also has a setter.
 */
package com.ctrip.implus.lib.network.model;

import java.util.List;
import com.ctrip.implus.lib.model.message.Message;

public class GetMsgListResp {
    private boolean haveRest;
    private long firstMessageTime;
    private long lastMessageTime;
    /**
     * The elements are the business Message from lib.model.message, not this package's network
     * Message.
     */
    private List<Message> messageList;

    public boolean isHaveRest() {
        return haveRest;
    }
    public long getFirstMessageTime() {
        return firstMessageTime;
    }
    public long getLastMessageTime() {
        return lastMessageTime;
    }
    public List<Message> getMessageList() {
        return messageList;
    }
    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }
}
