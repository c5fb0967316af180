package voip.sdk.ubt;

import java.util.Map;

/** Where the VoIP screens report page views and trace events (the app's UBT). */
public interface PageViewListener {
    void startPageView(String pageCode);

    void startPageView(String pageCode, Map<String, Object> params);

    void endPageView();

    void logTrace(String eventName, Map<String, String> params);
}
