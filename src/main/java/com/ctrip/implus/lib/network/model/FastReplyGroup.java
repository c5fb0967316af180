package com.ctrip.implus.lib.network.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class FastReplyGroup {
    private List<FastReplyContent> customerScripts;
    private int ownerType;
    private int code;
    private String id;

    public List<FastReplyContent> getCustomerScripts() {
        return customerScripts;
    }
    public static String getName() {
        throw new UnsupportedOperationException("TODO"); // groupHolder.titleText.setText(groups.get(groupPosition).getName());
    }
    public void setCustomerScripts(List<FastReplyContent> p0) {
        this.customerScripts = p0;
    }
    public void setOwnerType(int p0) {
        this.ownerType = p0;
    }
    public int getCode() {
        return code;
    }
    public String getId() {
        return id;
    }
    public int getOwnerType() {
        return ownerType;
    }
    public static String getSortNo() {
        throw new UnsupportedOperationException("TODO"); // info.setSortNo(groups.get(i).getSortNo());
    }
    private String name;

    public void setName(String p0) {
        this.name = p0;
    }
}
