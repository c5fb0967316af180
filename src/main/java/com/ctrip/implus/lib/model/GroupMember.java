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

public class GroupMember {
    private String remarkName;
    private String userNickName;
    private String userId;
    private String userAvatar;
    private String groupId;
    private RolesV2 rolesV2;
    private List<Integer> userRoles;

    public String getRemarkName() {
        return remarkName;
    }
    public String getUserNickName() {
        return userNickName;
    }
    public String getUserId() {
        return userId;
    }
    public String getUserAvatar() {
        return userAvatar;
    }
    public String getGroupId() {
        return groupId;
    }
    public void setRolesV2(RolesV2 p0) {
        this.rolesV2 = p0;
    }
    public List<Integer> getUserRoles() {
        return userRoles;
    }
    public static String getGroupMember(String p0, String p1) {
        throw new UnsupportedOperationException("TODO"); // GroupMember member = ServiceLocator.getService(ContactService.class).getGroupMember(message.getPartn
    }
    public static String getContact(String p0) {
        throw new UnsupportedOperationException("TODO"); // Contact contact = ServiceLocator.getService(ContactService.class).getContact(uid);
    }
    public static Object requestGroupMembers(String p0, int p1, int p2, ResultCallBack p3) {
        throw new UnsupportedOperationException("TODO"); // ServiceLocator.getService(ContactService.class).requestGroupMembers(conversation.getPartnerId(), cur
    }
}
