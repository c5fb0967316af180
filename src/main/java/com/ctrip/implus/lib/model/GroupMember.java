/*
 * Plain bean of a group member: group id, user id, nickname, remark name, avatar, and roles in two
 * forms, a list of integer codes and a RolesV2 object. Nothing links the two role fields; setting
 * one leaves the other as it was. Contact.toGroupMember fills id, names and avatar only, leaving
 * groupId and both role fields null.
 */
package com.ctrip.implus.lib.model;

import com.ctrip.implus.lib.network.model.RolesV2;

import java.util.List;

/** A member of a group conversation. */
public class GroupMember {
    private String groupId;
    private String userId;
    private String userNickName;
    private String remarkName;
    private String userAvatar;
    private List<Integer> userRoles;
    private RolesV2 rolesV2;

    public String getGroupId() { return groupId; }
    public void setGroupId(String v) { groupId = v; }
    public String getUserId() { return userId; }
    public void setUserId(String v) { userId = v; }
    public String getUserNickName() { return userNickName; }
    public void setUserNickName(String v) { userNickName = v; }
    public String getRemarkName() { return remarkName; }
    public void setRemarkName(String v) { remarkName = v; }
    public String getUserAvatar() { return userAvatar; }
    public void setUserAvatar(String v) { userAvatar = v; }
    public List<Integer> getUserRoles() { return userRoles; }
    public void setUserRoles(List<Integer> v) { userRoles = v; }
    public RolesV2 getRolesV2() { return rolesV2; }
    public void setRolesV2(RolesV2 v) { rolesV2 = v; }
}
