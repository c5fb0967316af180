package voip.sdk.message;

import java.util.Map;

/**
 * Supplied by the app to decide about a call-history message: checkMessage tells whether it may
 * still be called back (valid), skipCheck whether it is to be passed over (ended).
 */
public interface MessageChecker {
    void checkMessage(Map<String, String> item, CheckCallback callback);

    void skipCheck(Map<String, String> item, CheckCallback callback);

    default void checkValid(Map<String, String> item, CheckCallback callback) {
        checkMessage(item, callback);
    }

    default void checkEnded(Map<String, String> item, CheckCallback callback) {
        skipCheck(item, callback);
    }

    interface CheckCallback {
        void onResult(boolean result);
    }
}
