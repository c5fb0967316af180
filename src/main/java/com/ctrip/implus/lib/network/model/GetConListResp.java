/*
 * Holds one conversation-list result: conversations, haveRest, lastUpdateTime and currentStatus,
 * each set through a setter; currentStatus has no getter.
 */
package com.ctrip.implus.lib.network.model;

import com.ctrip.implus.lib.model.Conversation;
import java.util.List;

public class GetConListResp {
    /**
     * The elements are the kit's business Conversation from lib.model, not the network
     * Conversation of this package.
     */
    private List<Conversation> conversations;
    private boolean haveRest;
    private long lastUpdateTime;
    private int currentStatus;

    public void setConversations(List<Conversation> p0) {
        this.conversations = p0;
    }
    public void setHaveRest(boolean p0) {
        this.haveRest = p0;
    }
    public void setLastUpdateTime(long p0) {
        this.lastUpdateTime = p0;
    }
    public void setCurrentStatus(int p0) {
        this.currentStatus = p0;
    }
    public boolean isHaveRest() {
        return haveRest;
    }
    public List<Conversation> getConversations() {
        return conversations;
    }
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
