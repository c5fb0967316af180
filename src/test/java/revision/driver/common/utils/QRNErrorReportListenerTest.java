/*
 * Checks that the QRN and the RN error listeners both log a native exception under the CrashReport
 * tag. The logged throwable's message ends with the original message and its cause, joined by an
 * asterisk.
 */
package revision.driver.common.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QRNErrorReportListenerTest {

    /**
     * Returns true when any CrashReport log entry carries a throwable whose message ends with the
     * given text.
     */
    private static boolean reported(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashReport")) {
            if (item.throwable != null && item.throwable.getMessage().endsWith(text)) {
                return true;
            }
        }
        return false;
    }

    /** DCORE-40: QRN and RN native errors are posted to Bugly with their message and cause. */
    @Test
    public void nativeErrorsArePostedToBugly() {
        QRNErrorReportListener.getInstance().reportNativeException(null,
                new IllegalStateException("bundle missing", new RuntimeException("io")));
        assertTrue(reported("bundle missing*java.lang.RuntimeException: io"));

        RNErrorReportListener.Companion.getInstance().reportNativeException(null, new IllegalStateException("bridge lost"));
        // Without a cause, the part after the asterisk is the word null.
        assertTrue(reported("bridge lost*null"));
    }
}
