/*
 * Turns a GeTui push Intent into a PushMessage and reports whether the vivo push client supports
 * the device. parseGeTuiMessage copies every Intent extra into a string map, adds the url extra
 * under "uri", builds a message that carries only that url and map, and records a tracking event.
 * parseGeTuiMessageSafely wraps it so that any Throwable yields null. Each method first lets a
 * Robust patch proxy supply the result.
 */
package push;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.vivo.push.PushClient;

import ctrip.foundation.util.LogUtil;

import app.push.GeTuiPushManager;

import java.util.HashMap;
import java.util.Map;

public class PushMessageParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static PushMessage parseGeTuiMessage(Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, null, changeQuickRedirect, true, 7258, new Class[]{Intent.class});
        if (proxy.isSupported) {
            return (PushMessage) proxy.result;
        }
        // A null intent, or one without extras, yields null before any parsing.
        if (intent == null || intent.getExtras() == null) {
            return null;
        }
        PushMessage message = null;
        try {
            BaseBundle extras = intent.getExtras();
            String url = intent.getStringExtra("url");
            Map<String, String> properties = new HashMap<>();
            for (String key : extras.keySet()) {
                // Keys whose value is absent or not a string map to the empty-string default, so
                // the map holds only strings.
                properties.put(key, extras.getString(key, ""));
            }

            // Put after the loop, so this url extra, which may be null, overwrites any "uri" key
            // copied from the Intent.
            properties.put("uri", url);

            message = new PushMessage(
                    "",
                    "",
                    url,
                    "",
                    "",
                    "",
                    properties);

            GeTuiPushManager.getInstance().trackEvent("GeTuiNotificationMessage", url, true, properties);
        } catch (Exception e) {
            // If trackEvent throws after the message is built, the built message is still
            // returned; an earlier failure returns null.
            LogUtil.e("CtripPushUtils", "getGeTuiMessage exception", e);
        }
        return message;
    }

    public static PushMessage parseGeTuiMessageSafely(Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, null, changeQuickRedirect, true, 7259, new Class[]{Intent.class});
        if (proxy.isSupported) {
            return (PushMessage) proxy.result;
        }
        try {
            return parseGeTuiMessage(intent);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static boolean isPushSupported(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 7260, new Class[]{Context.class});
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return PushClient.getInstance(context).isSupport();
    }
}
