package com.ctrip.basebiz.phonesdk.wrap.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class LogInfo {
    private int level;
    private long logTime;
    private String threadName;
    private int threadId;
    private String msg;

    public void setLevel(int p0) {
        this.level = p0;
    }
    public void setLogTime(long p0) {
        this.logTime = p0;
    }
    public void setThreadName(String p0) {
        this.threadName = p0;
    }
    public void setThreadId(int p0) {
        this.threadId = p0;
    }
    public void setMsg(String p0) {
        this.msg = p0;
    }
}
