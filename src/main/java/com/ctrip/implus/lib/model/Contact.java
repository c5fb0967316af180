/*
 * Bean for a chat contact: id, name, nick, remark name, avatar, plus agent state and work status
 * enums. toGroupMember builds a fresh GroupMember from part of these, and getUserId returns
 * contactId, so a Contact and a GroupMember both answer getUserId.
 */
package com.ctrip.implus.lib.model;

import com.ctrip.implus.lib.sdkenum.AgentState;
import com.ctrip.implus.lib.sdkenum.AgentWorkStatus;

/** A person the agent can chat with or invite (agent or customer). */
public class Contact {
    private String contactId;
    private String name;
    private String nick;
    private String remarkName;
    private String avatar;
    private AgentState agentState;
    private AgentWorkStatus workStatus;

    /** The same person as a group member (id, names, avatar). */
    public GroupMember toGroupMember() {
        GroupMember m = new GroupMember();
        // nick, not name, becomes userNickName; name, agentState and workStatus are dropped, and
        // groupId and both role fields stay null.
        m.setUserId(contactId);
        m.setUserNickName(nick);
        m.setRemarkName(remarkName);
        m.setUserAvatar(avatar);
        return m;
    }

    public String getContactId() { return contactId; }
    public void setContactId(String v) { contactId = v; }
    /**
     * Alias of contactId with no setter of its own.
     */
    public String getUserId() { return contactId; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getNick() { return nick; }
    public void setNick(String v) { nick = v; }
    public String getRemarkName() { return remarkName; }
    public void setRemarkName(String v) { remarkName = v; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String v) { avatar = v; }
    public AgentState getAgentState() { return agentState; }
    public void setAgentState(AgentState v) { agentState = v; }
    public AgentWorkStatus getWorkStatus() { return workStatus; }
    public void setWorkStatus(AgentWorkStatus v) { workStatus = v; }
}
