/*
 * Holds six string values from a response, among them a nonce and a signature, each with one
 * accessor pair; nothing here checks, combines or verifies them.
 */
package com.preference.driver.data.response.ctrip;

import com.meituan.robust.ChangeQuickRedirect;
import com.preference.driver.data.response.BaseResultForCtrip;

public class ValidateInfo extends BaseResultForCtrip {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String appId;
    private String faceId;
    private String nonceStr;
    private String picUrl;
    /**
     * Same field name as in CLoginResult and PushMessageInfo, but each object keeps its own copy
     * with no link between them.
     */
    private String reference;
    /**
     * Stored as received; this class derives nothing from the other five fields.
     */
    private String sign;


    public String getAppId() {
        return appId;
    }

    public String getFaceId() {
        return faceId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getReference() {
        return reference;
    }

    public String getSign() {
        return sign;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
