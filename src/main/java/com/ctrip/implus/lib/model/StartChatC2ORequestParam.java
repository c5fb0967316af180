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

public class StartChatC2ORequestParam {
    public static String Initiator;
    private String customerUid;
    private long groupId;
    private String serviceType;
    private String sessionId;
    private String threadId;

    public void setCustomerUid(String p0) {
        this.customerUid = p0;
    }
    public void setGroupId(long p0) {
        this.groupId = p0;
    }
    public void setServiceType(String p0) {
        this.serviceType = p0;
    }
    public void setSessionId(String p0) {
        this.sessionId = p0;
    }
    public void setThreadId(String p0) {
        this.threadId = p0;
    }
}
