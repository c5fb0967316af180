package sdk;

import app.im.sdk.IMPlusClient;

/** The IM services by interface, as IMPlusClient hands them out. */
public final class PlusClient {
    private PlusClient() {
    }

    public static <T> T getService(Class<T> type) {
        return IMPlusClient.getService(type);
    }
}
