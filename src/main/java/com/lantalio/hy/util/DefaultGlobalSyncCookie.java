/*
 * Builds the cookies pushed into the WebView cookie store on each sync. Identifiers read from
 * GlobalEnv, plus the mock-location setting, go into a JSON object that is URL-encoded into one
 * cookie. A fresh random token goes into a second cookie. Both are set for DOMAIN through
 * HyWebSynCookieUtil.setCookie. onSync runs through HyWebSynCookieUtil.synCookie once this class
 * is set as that class's callback.
 */
package com.lantalio.hy.util;

import android.provider.Settings;

import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.hy.ProjectManager;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

/**
 * Default sync callback. It writes the env identifiers as the URL-encoded JSON cookie QN241, plus
 * a fresh csrfToken, on DOMAIN.
 */
public class DefaultGlobalSyncCookie implements HyWebSynCookieUtil.ISyncCookie {
    public static final String DOMAIN = "vallalia.com";

    @Override
    public void onSync() {
        // 0 is the default when the setting is absent, and -1 marks a failed lookup such as a null
        // context. Otherwise loc holds the stored setting.
        int loc;
        try {
            loc = Settings.Secure.getInt(ProjectManager.getInstance().getContext().getContentResolver(), "mock_location",
                        0);
        } catch (Throwable e) {
            e.printStackTrace();
            loc = -1;
        }
        // Any failure in this block, such as a JSONException, skips only the JSON cookie. The
        // token cookie below is still set.
        try {
            String vid = GlobalEnv.getInstance().getVid();
            String sid = GlobalEnv.getInstance().getSid();
            String mac = GlobalEnv.getInstance().getMac();
            String uid = GlobalEnv.getInstance().getUid();
            String gid = GlobalEnv.getInstance().getGid();
            String pid = GlobalEnv.getInstance().getPid();
            String cid = GlobalEnv.getInstance().getCid();
            String uuid = GlobalEnv.getInstance().getUUID();
            JSONObject jq = new JSONObject();
            jq.put("vid", vid);
            jq.put("sid", sid);
            jq.put("mac", mac);
            jq.put("uid", uid);
            jq.put("gid", gid);
            jq.put("pid", pid);
            jq.put("cid", cid);
            jq.put("uuid", uuid);
            jq.put("lt",loc);
            jq.put("scheme",GlobalEnv.getInstance().getScheme());
			jq.put("vid", GlobalEnv.getInstance().getVid());
            // URL-encoding escapes the JSON's quotes, braces, commas and any ';' and turns spaces
            // into '+', so the value cannot end early inside a "key=value; domain=..." cookie
            // string.
            HyWebSynCookieUtil.setCookie(DOMAIN, "QN241", URLEncoder.encode(
                        jq.toString(), "utf-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        //同步CSRFToken信息
        HyWebSynCookieUtil.setCookie(DOMAIN, "csrfToken",
                getRandomString(15));
    }

    /**
     * 返回一个定长的随机字符串
     *
     * @param length 随机字符串长度
     * @return 随机字符串
     */

    public static String getRandomString(int length){
        // Each of the length positions is drawn independently and uniformly from 62 symbols, so 15
        // characters carry about 89 bits. A zero or negative length returns "".
        String symbols="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random=new SecureRandom();
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<length;i++){
            // nextInt(62) yields 0 to 61, which is always a valid index.
            int number=random.nextInt(symbols.length());
            sb.append(symbols.charAt(number));
        }
        return sb.toString();
    }
}
