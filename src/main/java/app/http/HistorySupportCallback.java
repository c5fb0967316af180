/*
 * Turns the reply to the history-support HTTP request into one call on a voip2 ResultCallback. A
 * network error reports false with the default text, and a response with a body reports the
 * server's flag and message. VoipPushHandler.queryHistorySupport creates one instance per request.
 */
package app.http;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.preference.driver.data.response.ctrip.VOIPHistorySupportResult;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;

import voip2.ResultCallback;

public class HistorySupportCallback implements CTHTTPCallback<VOIPHistorySupportResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ResultCallback callback;

    HistorySupportCallback(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    /**
     * Errors are answered as not supported, with the built-in default text.
     */
    @Override
    public void onError(CTHTTPError error) {
        this.callback.onResult(false, "\u5f53\u524d\u4e0d\u53ef\u56de\u62e8");
    }

    @Override
    public void onResponse(CTHTTPResponse<VOIPHistorySupportResult> response) {
        // A null response or null body returns here, so the callback is never called for that
        // request.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 8941, new Class[]{CTHTTPResponse.class}).isSupported || response == null || response.responseBean == null) {
            return;
        }

        // Null fields get defaults. For example, a body with isSupported null and message "ok"
        // yields onResult(true, "ok"), and a body with false and a null message yields false with
        // the default text.
        this.callback.onResult(response.responseBean.getIsSupported() != null ? response.responseBean.getIsSupported().booleanValue() : true, response.responseBean.getMessage() != null ? response.responseBean.getMessage() : "\u5f53\u524d\u4e0d\u53ef\u56de\u62e8");
    }
}
