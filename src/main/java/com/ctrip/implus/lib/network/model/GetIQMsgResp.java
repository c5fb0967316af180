package com.ctrip.implus.lib.network.model;

import com.ctrip.implus.lib.model.Conversation;

import java.util.List;

/** IQ (notification) messages from the server, grouped into their conversations. */
public class GetIQMsgResp {
    private List<Conversation> conversations;

    public List<Conversation> getConversations() { return conversations; }
    public void setConversations(List<Conversation> v) { conversations = v; }
}
