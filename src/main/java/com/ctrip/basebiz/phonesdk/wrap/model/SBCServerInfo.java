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

public class SBCServerInfo {
    private String publicIp;
    private String innerIp;
    private String mip;
    private String domain;
    private String sipId;
    private String password;
    private String type;
    private int registerCount;
    private String country;
    private String continent;
    private long delaytime;
    private String lasttime;
    private String udl;
    private String udlState;
    private String sendDTMFBySIP;
    private SdkTimeConfig sdkTimeConfig;
    private String fullUdl;

    public void setPublicIp(String p0) {
        this.publicIp = p0;
    }
    public void setInnerIp(String p0) {
        this.innerIp = p0;
    }
    public void setMip(String p0) {
        this.mip = p0;
    }
    public void setDomain(String p0) {
        this.domain = p0;
    }
    public void setSipId(String p0) {
        this.sipId = p0;
    }
    public void setuId(String p0) {
        throw new UnsupportedOperationException("TODO"); // responseEntity.setuId(jsonPair.optString("uID"));
    }
    public void setPassword(String p0) {
        this.password = p0;
    }
    public void setType(String p0) {
        this.type = p0;
    }
    public void setRegisterCount(int p0) {
        this.registerCount = p0;
    }
    public void setCountry(String p0) {
        this.country = p0;
    }
    public void setContinent(String p0) {
        this.continent = p0;
    }
    public void setDelaytime(long p0) {
        this.delaytime = p0;
    }
    public void setLasttime(String p0) {
        this.lasttime = p0;
    }
    public void setUdl(String p0) {
        this.udl = p0;
    }
    public void setUdlState(String p0) {
        this.udlState = p0;
    }
    public void setSendDTMFBySIP(String p0) {
        this.sendDTMFBySIP = p0;
    }
    public void setSdkTimeConfig(SdkTimeConfig p0) {
        this.sdkTimeConfig = p0;
    }
    public String getPublicIp() {
        return publicIp;
    }
    public static SdkTimeConfig getSdkTimeConfig() {
        throw new UnsupportedOperationException("TODO"); // int registerTime = serverInfos.get(i).getSdkTimeConfig().getRegisterExpire(); // 注册时间
    }
    public String getFullUdl() {
        return fullUdl;
    }
    public String getSendDTMFBySIP() {
        return sendDTMFBySIP;
    }
}
