package com.ctrip.implus.lib.utils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class GroupMembersUtils {
    public static boolean isMasterVendorAgent(GroupMember p0) {
        throw new UnsupportedOperationException("TODO"); // if (GroupMembersUtils.isMasterVendorAgent(member) || GroupMembersUtils.isMasterCtripAgent(member)) {
    }
    public static boolean isMasterCtripAgent(GroupMember p0) {
        throw new UnsupportedOperationException("TODO"); // if (GroupMembersUtils.isMasterVendorAgent(member) || GroupMembersUtils.isMasterCtripAgent(member)) {
    }
    public static boolean isOrdinaryVendorAgent(GroupMember p0) {
        throw new UnsupportedOperationException("TODO"); // } else if (GroupMembersUtils.isOrdinaryVendorAgent(member) || GroupMembersUtils.isOrdinaryCtripAgent
    }
    public static boolean isOrdinaryCtripAgent(GroupMember p0) {
        throw new UnsupportedOperationException("TODO"); // } else if (GroupMembersUtils.isOrdinaryVendorAgent(member) || GroupMembersUtils.isOrdinaryCtripAgent
    }
    public static boolean isRobot(GroupMember p0) {
        throw new UnsupportedOperationException("TODO"); // } else if (GroupMembersUtils.isRobot(member)) {
    }
    public static boolean isCtripAgent(GroupMember p0) {
        throw new UnsupportedOperationException("TODO"); // if (GroupMembersUtils.isCtripAgent(member)) {
    }
    public static boolean isCustomer(GroupMember p0) {
        throw new UnsupportedOperationException("TODO"); // } else if (GroupMembersUtils.isCustomer(member)) {
    }
    public static boolean isAgentServerExist(List<GroupMember> p0) {
        throw new UnsupportedOperationException("TODO"); // if (GroupMembersUtils.isAgentServerExist(members)) {
    }
    public static boolean isBCustomer(GroupMember p0, Conversation p1) {
        throw new UnsupportedOperationException("TODO"); // if (GroupMembersUtils.isBCustomer(member, this.conversation)) {
    }
    public static boolean isVendorAgent(GroupMember p0) {
        throw new UnsupportedOperationException("TODO"); // if (GroupMembersUtils.isVendorAgent(member))
    }
    public static List<GroupMember> getRobots(List<GroupMember> p0) {
        throw new UnsupportedOperationException("TODO"); // List<GroupMember> robotList = GroupMembersUtils.getRobots(groupAdmins);
    }
}
