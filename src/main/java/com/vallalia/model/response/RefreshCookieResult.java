/*
 * Response of a cookie refresh: data holds a UCookie, a uuid and an expiry time string.
 */
package com.vallalia.model.response;

import com.vallalia.model.response.uc.UCookie;

/**
 * Cookie接口
 */
public class RefreshCookieResult extends BaseResult {
    public RefreshCookieData data;

    public static class RefreshCookieData implements BaseData {
        public UCookie UCookie;
        public String uuid;
        public String expTime;
    }

}
