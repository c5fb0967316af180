/*
 * Response holding three string values, corpId, pageCode and serviceType, beside the BStatus
 * inherited from this package's BaseResult. The fields are private and stay null until their
 * setters run.
 */
package com.preference.driver.data.response;

import com.meituan.robust.ChangeQuickRedirect;

public class BTOResult extends BaseResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String corpId;
    private String pageCode;
    private String serviceType;

    public String getCorpId() {
        return this.corpId;
    }

    public String getPageCode() {
        return this.pageCode;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
