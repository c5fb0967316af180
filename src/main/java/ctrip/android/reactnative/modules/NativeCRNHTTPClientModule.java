package ctrip.android.reactnative.modules;

import java.util.Map;

/** HTTP requests made by JS pages. */
public class NativeCRNHTTPClientModule {
    /** Lets the app look at and add headers to each JS request before it is sent. */
    public interface CRNNetworkHook {
        void beforeRequest(String url, Map<String, String> headers);
    }
}
