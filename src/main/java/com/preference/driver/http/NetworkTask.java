/*
 * Describes one network call: the request param, the service key, the response result, the
 * callback, and UI and cache settings. The constructor stamps the param with the login engine's
 * token, driver id and city code, and substitutes a DefaultParam when none is given. Two tasks are
 * equal when their service keys and params are equal, and hashCode combines the same two parts.
 * The static helpers turn a key/value pair into a URL-encoded query fragment.
 */
package com.preference.driver.http;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.response.BStatus;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.send.BaseParam;
import com.preference.driver.data.send.DefaultParam;
import com.preference.driver.tools.TaxiLib;

import java.io.Serializable;
import java.net.URLEncoder;

import app.common.PassThroughUtil;

/**
 * 网络请求任务
 */
public class NetworkTask extends BaseResult implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    /**
     * 网络参数值
     */
    public BaseParam param;
    /**
     * 网络请求映射
     */
    public ServiceKey serviceMap;
    /**
     * 网络返回数据
     */
    public BaseResult result;
    public ResultCallback callback;
    public String progressMessage = "";
    public int taskAddType = 0;// 任务添加模式
    /**
     * Starts at -1, which has every bit set, so isCancelAble reports false until a caller clears
     * bit 0x10.
     */
    public int uiProperty = -1;
    public String hostPath = "";
    public boolean memCache = false;
    public String entity;
    public boolean isCancel = false;//用来判断取消网络请求 取消任务

    /**
     * Package-private. Any exception while reading the login engine is printed and swallowed; if
     * it happens before the assignments, param and callback stay null.
     */
    NetworkTask(BaseParam param, ServiceKey key, ResultCallback callback) {
        try {
            serviceMap = key;
            if (param == null) {
                param = new DefaultParam();
            }
            // Overwrites any phone sign, driver id and city code the caller set, so these three
            // always reflect the current login.
            param.phoneSign = DriverApplication.getLoginEngine().getToken();
            param.driverId = DriverApplication.getLoginEngine().getDriverId();
            param.cityCode = DriverApplication.getLoginEngine().getCityCode();
            this.param = param;
            this.callback = callback;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "key=encodedValue", or "" when key is null or value is empty. The value goes through
     * PassThroughUtil with the rule (null is treated as "") and then UTF-8 URL encoding; if either
     * step throws, the result is "key=".
     */
    public static String convertParameter(String key, String value, String rule) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value, rule}, null, changeQuickRedirect, true, 6707,
                new Class[]{String.class, String.class, String.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String paramValue = "";
        if (key != null) {
            if (!TextUtils.isEmpty(value)) {
                try {
                    paramValue = URLEncoder.encode(PassThroughUtil.passThrough(
                            value, (rule == null ? "" : rule)), "utf-8");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return key + "=" + paramValue;
            }
        }
        return "";
    }

    /**
     * Same contract as convertParameter, but the value passes through TaxiLib.eLocal before
     * encoding; for example, key "a" with an empty value gives "", and a throwing transform gives
     * "a=".
     */
    public static String convertPollParameter(String key, String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 6706,
                new Class[]{String.class, String.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String paramValue = "";
        if (key != null) {
            if (!TextUtils.isEmpty(value)) {
                try {
                    paramValue = URLEncoder.encode(TaxiLib.eLocal(value), "utf-8");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return key + "=" + paramValue;
            }
        }
        return "";
    }

    /**
     * Tests bit 0x10 of uiProperty: a value of 0 gives true, while 0x10 or the default -1 gives
     * false.
     */
    public boolean isCancelAble() {
        return (uiProperty & 0x10) != 0x10;
    }

    /**
     * Success means the result's bstatus code is exactly 0; a missing result or status yields -1
     * and therefore false.
     */
    public boolean isSuccess() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6708, new Class[0]);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean isSuccess = false;
        if (getBstatusCode() == 0) {
            isSuccess = true;
        }
        return isSuccess;
    }

    public int getBstatusCode() {
        BaseResult baseResult = this.result;
        if (baseResult != null) {
            BStatus bstatus = baseResult.bstatus;
            if (bstatus != null) {
                return bstatus.code;
            }
        }
        return -1;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6709, new Class[0]);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int i = 0;
        // Computes 31 * (31 + keyHash) + paramHash, using 0 for null parts; for example, keyHash 1
        // and paramHash 5 give 31*32+5 = 997.
        int result = (31 * (31 + (serviceMap == null ? 0 : serviceMap.hashCode())));
        if (param != null) {
            i = param.hashCode();
        }
        return result + i;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 6710,
                new Class[]{Object.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (this == obj) {
            return true;
        } else {
            if (obj == null) {
                return false;
            }
            // Requires an exact class match, so an instance of a subclass never equals a plain
            // NetworkTask.
            if (getClass() != obj.getClass()) {
                return false;
            }
            NetworkTask other = (NetworkTask) obj;
            if (!serviceMap.equals(other.serviceMap)) {
                return false;
            }
            // Params are compared with their own equals, which for several param types is identity
            // only or compares just a few fields such as the order id.
            if (param == null) {
                if (other.param != null) {
                    return false;
                }
            } else if (!param.equals(other.param)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6711, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return String.format("NetworkTask [key=%s, param=%s]", new Object[]{
                serviceMap, param});
    }
}
