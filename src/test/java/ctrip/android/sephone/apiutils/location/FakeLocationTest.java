/*
 * Checks what FakeLocation reports about a mock GPS fix and the "fl.xposed.status" global setting,
 * depending on location permissions and on the firewall config's agreement-pending flag. Each test
 * starts from an initialised and started firewall config and a last-known GPS fix marked as mock.
 */
package ctrip.android.sephone.apiutils.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import config.FirewallConfig;
import config.FirewallConfigProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FakeLocationTest {
    private Application app;
    /**
     * The provider below reads this field on every call, so a test can change it after setup.
     */
    private boolean agreementPending;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FirewallConfig.init(app, new FirewallConfigProvider() {
            public String getAppId() { return "5125"; }
            public String getClientId() { return "c"; }
            public String getAppVersion() { return "1"; }
            public String getEnv() { return "PRD"; }
            public String getSourceId() { return "s"; }
            public Boolean isAppOnForeground() { return true; }
            // The pending-agreement answer comes from the field, so changes to it take effect at
            // once.
            public Boolean isAgreementPending() { return agreementPending; }
        });
        FirewallConfig.start();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The fix is flagged as coming from a mock provider, which is what isFromMockProvider
        // should detect.
        fix.setMock(true);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void mockFixAndXposedSettingAreReported() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Global.putString(app.getContentResolver(), "fl.xposed.status", "hooked");
        // With permissions granted and no pending agreement, the mock fix is reported as 1 and the
        // setting's value comes back unchanged.
        assertEquals(1, FakeLocation.isFromMockProvider(app));
        assertEquals("hooked", FakeLocation.getFakeLocationAppInfo(app));
    }

    @Test
    public void nothingIsReportedWhenFirewallPermissionOrSettingIsMissing() {
        // Without location permissions nothing is reported, even though the fix is mock.
        assertEquals(0, FakeLocation.isFromMockProvider(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        agreementPending = true;
        // A pending agreement also suppresses the report, even with permissions granted.
        assertEquals(0, FakeLocation.isFromMockProvider(app));
        // While the agreement is pending, the info is the literal string "null", both with the
        // setting absent and with it empty.
        assertEquals("null", FakeLocation.getFakeLocationAppInfo(app));
        Settings.Global.putString(app.getContentResolver(), "fl.xposed.status", "");
        assertEquals("null", FakeLocation.getFakeLocationAppInfo(app));
    }
}
