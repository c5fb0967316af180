package com.ctrip.implus.lib.network.model;

/**
 * A member's role in a group as the server reports it: identity (IDENTITY_CUSTOMER,
 * IDENTITY_VENDOR_AGENT, IDENTITY_CTRIP_AGENT, IDENTITY_ROBOT) and whether the agent is the
 * master (main) agent of the group.
 */
public class RolesV2 {
    private String identity;
    private boolean master;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }
}
