package com.vallalia.net;

import android.text.TextUtils;

import com.vallalia.model.param.BaseParam;
import com.vallalia.model.response.BaseResult;

import java.io.Serializable;
import java.net.URLEncoder;
import java.security.SecureRandom;

import qunar.legoOld.utils.Goblin;

/**
 * One request as it travels: what to send (param, key, hostPath), how the screen shows it (block,
 * cancelAble, progressMessage), how NetworkManager queues it (addType), and, when it is back, the
 * parsed result. ext is the caller's own value, handed back untouched with the reply.
 */
public class NetworkParam implements Serializable {

    private static final long serialVersionUID = 1L;

    public BaseParam param;
    public IServiceMap key;
    public BaseResult result;
    public Serializable ext;
    /** The body actually sent (set by the task), so a request can be cancelled by it. */
    public String url;
    /** Full URL to post to; empty means the common service URL. */
    public String hostPath;
    public String progressMessage;
    /** Per-request key: sent inside "c", it encrypts the body and decrypts the reply. */
    public String ke;
    public boolean block;
    public boolean cancelAble;
    public boolean memCache;
    public boolean diskCache;
    public boolean allowHttpsDegradeHttp = true;
    /** One of the ADD_* features: how the task joins the queue. */
    public Request.RequestFeature addType = Request.RequestFeature.ADD_ONORDER;
    public ParamPart[] paramParts;
    public String luaCode;

    public NetworkParam(BaseParam param, IServiceMap key) {
        this.param = param;
        this.key = key;
        this.progressMessage = key == null ? null : key.getProgressMessage(key);
        this.ke = Long.toString(10000000000000000L + (new SecureRandom().nextLong() >>> 1) % 90000000000000000L);
    }

    /** The value encrypted with key, URL-encoded for a form body; "" when it cannot be. */
    public static String convertValue(String value, String key) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(Goblin.e(value, key), "utf-8");
        } catch (Throwable e) {
            return "";
        }
    }

    /** "name=" plus the value encrypted the poll way and URL-encoded; "" for a null name or empty value. */
    public static String convertPollParameter(String name, String value) {
        if (name == null || TextUtils.isEmpty(value)) {
            return "";
        }
        String encoded = "";
        try {
            encoded = URLEncoder.encode(Goblin.ePoll(value), "utf-8");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return name + "=" + encoded;
    }
}
