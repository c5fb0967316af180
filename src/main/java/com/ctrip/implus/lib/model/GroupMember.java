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
}
