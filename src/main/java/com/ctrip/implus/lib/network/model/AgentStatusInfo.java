package com.ctrip.implus.lib.network.model;

/** One entry of the agent status list the server returns (parsed from "agentStatusList"). */
public class AgentStatusInfo {
}
