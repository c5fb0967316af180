/*
 * Implements PageTracker by forwarding each call to the voice-call kit, without keeping any state
 * of its own. Call settings and lifecycle go to the CallManager singleton, page views and traces
 * go to TraceUtil, identity and error values come from CallConfig, and the tracking switch goes to
 * AppSession. Only requestData adds values of its own, and several methods map onto calls whose
 * names differ from the interface's.
 */
package voip;

import ctrip.voip.uikit.plugin.VoipCallStatus.CallEndReason;
import ctrip.voip.uikit.plugin.VoipCallStatus.HangupType;

import app.tracking.PageTracker;
import voipapi.RequestApi;
import voip.sdk.core.AppSession;
import voipcore.CallManager;
import ctrip.voip.callkit.util.CallConfig;
import ctrip.voip.callkit.util.TraceUtil;
import ctrip.voip.uikit.plugin.PluginContext;

import java.util.Map;

public class VoipCallBridge implements PageTracker {
    @Override
    public void trackEvent(String eventName, String key, String value) {
        // The event name, key and value are handed to CallManager.setupCall as its three
        // arguments; nothing is sent to a tracker here.
        CallManager.getInstance().setupCall(eventName, key, value);
    }

    @Override
    public String getPageId() {
        // The page id reported is the app label CallConfig derives from the plugin's application
        // context, not a value stored by setPageId.
        return CallConfig.getAppLabel(PluginContext.appContext);
    }

    @Override
    public void setPageId(String pageId) {

        TraceUtil.setPageId(pageId);
    }

    @Override
    public int getStatusCode() {
        return CallConfig.getErrorCode();
    }

    @Override
    public boolean isEnabled() {
        return CallManager.getInstance().isEnabled();
    }

    @Override
    public void endPageView() {
        TraceUtil.endPageView();
    }

    @Override
    public void requestData(String type, String payload, String pageId, TrackCallback callback) {
        // Adds the user id and app key from CallConfig to the request, then relays the failure
        // code and content, or the success content, unchanged to the caller's callback.
        RequestApi.request(type, payload, CallConfig.getUserId(), CallConfig.getAppKey(), pageId, new RequestApi.Callback() {
            @Override
            public void onFailed(int code, String content) {
                callback.onFailed(code, content);
            }

            @Override
            public void onSuccess(String content) {
                callback.onSuccess(content);
            }
        });
    }

    @Override
    public void flush() {
        CallManager.getInstance().flush();
    }

    @Override
    public void setSource(String value) {
        TraceUtil.setSource(value);
    }

    @Override
    public void setParam(String key, String value) {
        CallManager.getInstance().setParam(key, value);
    }

    @Override
    public void reset() {
        CallManager.getInstance().reset();
    }

    @Override
    public String getSource() {
        return CallManager.getInstance().getSource();
    }

    @Override
    public void logError(int code, String param, String key, String value) {
        CallManager.getInstance().logError(code, param, key, value);
    }

    @Override
    public void logTrace(String traceType, Map<String, String> params) {
        TraceUtil.logTrace(traceType, params);
    }

    @Override
    public boolean isDebug() {
        return CallManager.getInstance().isDebug();
    }

    @Override
    public void clearCache() {
        // Clearing the cache here asks CallManager to hang up, with reason NORMAL and type
        // USER_CLICK.
        CallManager.getInstance().hangup(CallEndReason.NORMAL, HangupType.USER_CLICK);
    }

    @Override
    public void setDebug(boolean enable) {
        CallManager.getInstance().setDebug(enable);
    }

    @Override
    public void setChannel(String channel) {
        CallManager.getInstance().setChannel(channel);
    }

    @Override
    public void setUid(String uid) {
        CallManager.getInstance().setUid(uid);
    }

    @Override
    public void setTracking(boolean enabled) {
        // Tracking is switched on the shared AppSession, unlike the other setters, which go to
        // CallManager.
        AppSession.getInstance().setTracking(enabled);
    }

    @Override
    public void setUrl(String url) {
        CallManager.getInstance().setUrl(url);
    }

    @Override
    public void startPageView(String tag, Map<String, Object> params) {
        TraceUtil.startPageView(tag, params);
    }

    @Override
    public void release() {
        CallManager.getInstance().release();
    }

    @Override
    public int getDefaultAvatarRes() {
        // The driver app has no avatar of its own for calls, so the kit's default is shown.
        return -1;
    }
}
