/*
 * Checks that ExternalStorageProxy returns null while the privacy agreement is pending and the
 * real external storage directory once it is accepted. The firewall config is started with a
 * provider whose pending answer comes from a field, so the test can flip it between the two calls.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;
import config.FirewallConfig;
import config.FirewallConfigProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExternalStorageProxyTest {
    /**
     * Read on each isAgreementPending call, so setting it changes the answer without setting the
     * config up again.
     */
    private boolean agreed;

    @Test
    public void storageDirectoryIsHiddenUntilThePrivacyAgreementIsAccepted() {
        FirewallConfig.init(RuntimeEnvironment.getApplication(), new FirewallConfigProvider() {
            public String getAppId() { return "YOUR_APP_ID"; }
            public String getClientId() { return ""; }
            public String getAppVersion() { return ""; }
            public String getEnv() { return "PROD"; }
            public String getSourceId() { return ""; }
            public Boolean isAppOnForeground() { return true; }
            public Boolean isAgreementPending() { return !agreed; }
        });
        FirewallConfig.start();

        // Agreement still pending here, so the directory is hidden.
        assertNull(ExternalStorageProxy.getExternalStorageDirectory());
        // Accepting the agreement only flips this field; the next proxy call sees it.
        agreed = true;
        assertEquals(Environment.getExternalStorageDirectory(), ExternalStorageProxy.getExternalStorageDirectory());
    }
}
