/*
 * Contract for page-view and event tracking, where page views are bracketed by startPageView and
 * endPageView. It also holds the page id, source, user, channel and parameters that later reports
 * use.
 */
package app.tracking;

import java.util.Map;

public interface PageTracker {
    void flush();

    void reset();

    void startPageView(String pageId, Map<String, Object> extra);

    void endPageView();

    void setPageId(String pageId);

    String getPageId();

    void trackEvent(String eventId, String param, String s);

    void requestData(String url, String method, String s, TrackCallback trackCallback);

    void logTrace(String traceId, Map<String, String> state);

    void setTracking(boolean trackSupport);

    void clearCache();

    void logError(int level, String tag, String code, String message);

    boolean isEnabled();

    void setParam(String key, String value);

    void setUrl(String url);

    void setUid(String uid);

    void setChannel(String key);

    void setSource(String source);

    String getSource();

    int getStatusCode();

    void setDebug(boolean b);

    boolean isDebug();

    void release();

    /** Drawable shown when the peer has no avatar; -1 when the app supplies none. */
    int getDefaultAvatarRes();


    /**
     * Receives the outcome of requestData: the response string on success, or a code and message
     * on failure.
     */
    public interface TrackCallback{
        void onSuccess(String result);
        void onFailed(int code, String error);
    }
}
