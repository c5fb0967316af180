/*
 * Classifies group members by the identity string in their RolesV2 record, in some tests combined
 * with its master flag. The tests that take a GroupMember go through the private is helper, which
 * returns false for a null member, missing roles or a different identity. The master and ordinary
 * variants split vendor and Ctrip agents by the master flag. The list helpers scan members with
 * these same tests, and isBCustomer matches by user id instead of role.
 */
package com.ctrip.implus.lib.utils;

import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.network.model.RolesV2;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;

import java.util.ArrayList;
import java.util.List;

/** Role checks of group members, from their RolesV2 identity and master flag. */
public class GroupMembersUtils {
    public static final String CUSTOMER = "IDENTITY_CUSTOMER", VENDOR_AGENT = "IDENTITY_VENDOR_AGENT",
            CTRIP_AGENT = "IDENTITY_CTRIP_AGENT", ROBOT = "IDENTITY_ROBOT";

    /**
     * Calling identity.equals(...) means a null identity on the member fails the match instead of
     * throwing.
     */
    private static boolean is(GroupMember m, String identity) {
        return m != null && m.getRolesV2() != null && identity.equals(m.getRolesV2().getIdentity());
    }

    /**
     * Precondition: m is non-null. Every caller reaches this only after isVendorAgent or
     * isCtripAgent has already rejected a null member, through && short-circuiting.
     */
    private static boolean master(GroupMember m) {
        return m.getRolesV2() != null && m.getRolesV2().isMaster();
    }

    public static boolean isCustomer(GroupMember m) { return is(m, CUSTOMER); }
    public static boolean isRobot(GroupMember m) { return is(m, ROBOT); }
    public static boolean isVendorAgent(GroupMember m) { return is(m, VENDOR_AGENT); }
    public static boolean isCtripAgent(GroupMember m) { return is(m, CTRIP_AGENT); }
    public static boolean isMasterVendorAgent(GroupMember m) { return isVendorAgent(m) && master(m); }
    public static boolean isMasterCtripAgent(GroupMember m) { return isCtripAgent(m) && master(m); }
    /**
     * Master and ordinary split each agent identity exactly: an agent is one or the other, never
     * both, and a non-agent is neither.
     */
    public static boolean isOrdinaryVendorAgent(GroupMember m) { return isVendorAgent(m) && !master(m); }
    public static boolean isOrdinaryCtripAgent(GroupMember m) { return isCtripAgent(m) && !master(m); }

    /** Master vendor agent by a member's role record. */
    public static boolean isMasterVendorAgent(RolesV2 roles) {
        return roles != null && VENDOR_AGENT.equals(roles.getIdentity()) && roles.isMaster();
    }

    /** In a B2B conversation the business-side customer is shown as a visitor, not an agent. */
    public static boolean isBCustomer(GroupMember m, Conversation c) {
        // The user id is compared case-insensitively with the conversation's customer uid. Any
        // direction other than B2B gives false even when the ids match.
        return m != null && c != null && c.getDirection() == ConversationDirection.B2B
                && m.getUserId() != null && m.getUserId().equalsIgnoreCase(c.getCustomerUid());
    }

    /** Whether any agent (vendor or Ctrip, master or not) is in the group. */
    public static boolean isAgentServerExist(List<GroupMember> members) {
        // Robots and customers do not count. The loop stops at the first agent found, and a null
        // list gives false.
        if (members != null) for (GroupMember m : members) if (isVendorAgent(m) || isCtripAgent(m)) return true;
        return false;
    }

    public static List<GroupMember> getRobots(List<GroupMember> members) {
        // Always returns a new list that keeps the input order, and it is empty for a null input,
        // so callers can iterate without a null check.
        List<GroupMember> robots = new ArrayList<>();
        if (members != null) for (GroupMember m : members) if (isRobot(m)) robots.add(m);
        return robots;
    }
}
