/*
 * Response for a face check whose data holds appId, nonceStr, picUrl and sign strings. Unlike the
 * other responses here, data and all inner fields are private and reached only through plain
 * getters and setters that read or write them unchanged.
 */
package com.preference.driver.data.response;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 人脸识别
 */
public class ValidateInfoResult extends BaseResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until set or deserialized, so callers must check getData() before reading the inner
     * fields.
     */
    private ValidateInfoResultInner data;

    /**
     * Each setter stores its string as given, with no trimming, validation or copying.
     */
    public static class ValidateInfoResultInner {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String appId;
        private String nonceStr;
        private String picUrl;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getSign() {
            return sign;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }

    public ValidateInfoResultInner getData() {
        return data;
    }

    public void setData(ValidateInfoResultInner data) {
        this.data = data;
    }
}
