/*
 * Adapter between RequestSender and an ApiRequest. It keeps the request and the start time taken
 * in execute, and forwards a thrown error to onException or a reply to handleResponse, passing
 * that start time along for duration logging.
 */
package request;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RequestCallback extends CallNotificationManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw type, so the request's result type is not checked here.
     */
    final ApiRequest request;
    final long startTime;

    RequestCallback(ApiRequest r, long startTime) {
        this.request = r;
        this.startTime = startTime;
    }

    /**
     * Handles failed requests
     *
     * @param e
     */
    @Override
    public void onError(Exception e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 5387, new Class[]{Exception.class}).isSupported) {
            return;
        }
        request.onException(e, startTime);
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 5388, new Class[]{JSONObject.class}).isSupported) {
            return;
        }
        request.handleResponse(response, startTime);
    }
}
