/*
 * Plain bean of an agent's profile and settings: contact details, locale, two lists of biz type
 * strings, a disable-setting switch, and two further values kept as raw strings. Getters hand back
 * the stored references, so a caller that edits a returned list edits this object.
 */
package com.ctrip.implus.lib.model;

import java.util.List;

public class AgentInfo {
    /**
     * Null until setSystemNotifyBizTypes is called; no empty-list default is made here.
     */
    private List<String> systemNotifyBizTypes;
    /**
     * false until set, as the Java boolean default.
     */
    private boolean disableSetting;
    private String email;
    /**
     * One string, unlike the two list-typed biz type fields; this class does not split or parse
     * it.
     */
    private String bizTypesAllowActiveWhenClose;
    private List<String> c2BCloseTransferMasterAgentBizTypes;
    private String nickName;
    private String ctripUid;
    private String avatar;
    private String localeName;
    /**
     * Kept as one raw string with no parsing here.
     */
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
    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setSystemNotifyBizTypes(List<String> systemNotifyBizTypes) {
        this.systemNotifyBizTypes = systemNotifyBizTypes;
    }
    public void setDisableSetting(boolean disableSetting) {
        this.disableSetting = disableSetting;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setBizTypesAllowActiveWhenClose(String bizTypesAllowActiveWhenClose) {
        this.bizTypesAllowActiveWhenClose = bizTypesAllowActiveWhenClose;
    }
    public void setC2BCloseTransferMasterAgentBizTypes(List<String> c2BCloseTransferMasterAgentBizTypes) {
        this.c2BCloseTransferMasterAgentBizTypes = c2BCloseTransferMasterAgentBizTypes;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public void setCtripUid(String ctripUid) {
        this.ctripUid = ctripUid;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }
    public void setConfigOptionInfo(String configOptionInfo) {
        this.configOptionInfo = configOptionInfo;
    }
}
