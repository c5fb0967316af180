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

public class SdkTimeConfig {
    private int tcpKeepAliveInterval;
    private int registerExpire;
    private int registerSignalTimeout;

    public void setTcpKeepAliveInterval(int p0) {
        this.tcpKeepAliveInterval = p0;
    }
    public void setRegisterExpire(int p0) {
        this.registerExpire = p0;
    }
    public void setRegisterSignalTimeout(int p0) {
        this.registerSignalTimeout = p0;
    }
    public static String getRegisterExpire() {
        throw new UnsupportedOperationException("TODO"); // int registerTime = serverInfos.get(i).getSdkTimeConfig().getRegisterExpire(); // 注册时间
    }
    public static String getTcpKeepAliveInterval() {
        throw new UnsupportedOperationException("TODO"); // int keepAliveSend = serverInfos.get(i).getSdkTimeConfig().getTcpKeepAliveInterval(); // TCP超时时间
    }
    public static String getRegisterSignalTimeout() {
        throw new UnsupportedOperationException("TODO"); // int registerSignalTimeout = serverInfos.get(i).getSdkTimeConfig().getRegisterSignalTimeout();// 信令超时
    }
}
