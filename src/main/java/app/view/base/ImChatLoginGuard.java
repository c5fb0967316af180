/*
 * Checks that the user session holds both an account and a session id. When either is empty, it
 * logs an event and tears down the IM connection and client. checkChatLogin reads the session and
 * calls disconnectOnLoginError on failure. Both methods first let a Robust patch proxy handle the
 * call and return early if it does.
 */
package app.view.base;

import android.text.TextUtils;

import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.i18n.UserSession;
import app.im.sdk.ConnectionApi;
import app.im.sdk.IMPlusClient;

/**
 * im未登录
 */
public class ImChatLoginGuard {
    public static String tag = "";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void disconnectOnLoginError() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1788, new Class[0]).isSupported) {
            return;
        }
        LogTraceUtils.logBusEvent("implus/disConnect_loginerr", null);
        // The log cache is cleared before the connection is dropped, so no buffered trace entries
        // from this session remain.
        LogTraceUtils.clearCache();
        IMPlusClient.getService(ConnectionApi.class).disconnect();
        IMPlusClient.getInstance().destroy();
    }

    public static void checkChatLogin() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1787, new Class[0]).isSupported) {
            return;
        }
        try {
            String im = UserSession.getInstance().getAccount();
            String token = UserSession.getInstance().getSessionId();
            if (TextUtils.isEmpty(im) || TextUtils.isEmpty(token)) {
                // The init flag records whether the IM client had been set up when the missing
                // credential was found.
                LogTraceUtils.logBusEvent("b_implus_openchat_loginerr", new Object[]
                        {"im:" + im, "im:" + token, "init:" + IMPlusClient.getInstance().isInited()});
                disconnectOnLoginError();
            }
        } catch (Exception e) {
            // An exception while reading the session is only logged, with no details, and no
            // disconnect happens in that case.
            LogTraceUtils.logBusEvent("b_implus_openchat_loginerr", null);
        }
    }


}
