package com.ctrip.implus.lib.model;

import com.ctrip.implus.lib.sdkenum.AgentState;
import com.ctrip.implus.lib.sdkenum.AgentWorkStatus;
import com.ctrip.implus.lib.sdkenum.JobInfoType;

import java.util.List;

/** Query for invitable agents of a group: skill group, page, filters and an optional keyword. */
public class InviteListQueryParam {
    public String groupId;
    public String bizType;
    public long skillGroupId;
    public long pageIndex;
    public int pageSize;
    public String keyword;
    public boolean joinState;
    public List<AgentState> agentStates;
    public List<AgentWorkStatus> workStatuses;
    public List<JobInfoType> jobTypes;
}
