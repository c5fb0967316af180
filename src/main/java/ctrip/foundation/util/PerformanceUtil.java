package ctrip.foundation.util;

import java.util.UUID;

/** Performance tracking state: the transaction ID of the page in front, renewed on each page view. */
public class PerformanceUtil {
    public static String thransactionID = UUID.randomUUID().toString();

    static void newTransaction() {
        thransactionID = UUID.randomUUID().toString();
    }
}
