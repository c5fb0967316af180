package com.ctrip.implus.lib.model;

import java.util.List;

public class AgentInfo {
    private List<String> systemNotifyBizTypes;
    private boolean disableSetting;
    private String email;
    private String bizTypesAllowActiveWhenClose;
    private List<String> c2BCloseTransferMasterAgentBizTypes;
    private String nickName;
    private String ctripUid;
    private String avatar;
    private String localeName;
    private String configOptionInfo;

    public List<String> getSystemNotifyBizTypes() {
        return systemNotifyBizTypes;
    }
    public boolean isDisableSetting() {
        return disableSetting;
    }
    public String getEmail() {
        return email;
    }
    public String getBizTypesAllowActiveWhenClose() {
        return bizTypesAllowActiveWhenClose;
    }
    public List<String> getC2BCloseTransferMasterAgentBizTypes() {
        return c2BCloseTransferMasterAgentBizTypes;
    }
    public String getNickName() {
        return nickName;
    }
    public String getCtripUid() {
        return ctripUid;
    }
    public String getAvatar() {
        return avatar;
    }
    public String getLocaleName() {
        return localeName;
    }
    public String getConfigOptionInfo() {
        return configOptionInfo;
    }
}
