package com.ctrip.implus.lib.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class Contact {
    private String remarkName;
    private String nick;
    private AgentState agentState;
    private String contactId;
    private String avatar;
    private AgentWorkStatus workStatus;
    private String name;

    public String getRemarkName() {
        return remarkName;
    }
    public String getNick() {
        return nick;
    }
    public GroupMember toGroupMember() {
        throw new UnsupportedOperationException("TODO"); // GroupMember groupMember = contact.toGroupMember();
    }
    public AgentState getAgentState() {
        return agentState;
    }
    public String getContactId() {
        return contactId;
    }
    public String getAvatar() {
        return avatar;
    }
    public AgentWorkStatus getWorkStatus() {
        return workStatus;
    }
    public String getName() {
        return name;
    }
}
