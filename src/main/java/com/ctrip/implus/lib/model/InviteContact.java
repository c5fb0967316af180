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

public class InviteContact {
    private AgentState agentState;
    private String contactId;
    private String avatar;
    private String nameWithRole;
    private String nick;
    private AgentWorkStatus workStatus;
    private String jobPosition;
    private String skillGroupFullName;

    public AgentState getAgentState() {
        return agentState;
    }
    public String getContactId() {
        return contactId;
    }
    public String getAvatar() {
        return avatar;
    }
    public String getNameWithRole() {
        return nameWithRole;
    }
    public String getNick() {
        return nick;
    }
    public AgentWorkStatus getWorkStatus() {
        return workStatus;
    }
    public String getJobPosition() {
        return jobPosition;
    }
    public String getSkillGroupFullName() {
        return skillGroupFullName;
    }
    public static String getSkillGroup() {
        throw new UnsupportedOperationException("TODO"); // if (((InviteContact) getDataList().get(position)).getSkillGroup() != null) {
    }
}
