/*
 * Drives the location permission checks of a CRN page's AlertDialog module. The first
 * time-restricted check must request fine location. A second one made right after answers granted
 * "2". Once the permission is granted, the unrestricted check answers granted "1".
 */
package ctrip.business.crn.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.facebook.react.bridge.ReadableMap;
import com.preference.driver.crn.CRNPages;

import ctrip.android.reactnative.CRNBaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAlertDialogModuleTest {
    private Object[] answer;

    /** CTR-16: JS AlertDialog location checks in a CRN page ask once per hour and report a grant. */
    @Test
    public void locationChecksAskOncePerHourAndReportAGrant() {
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);
        NativeAlertDialogModule module = CRNPages.module(page, "AlertDialog");

        // Only the permission request is checked for this call, not its answer.
        module.checkLocationPermissionTimeRestrict(null, args -> answer = args);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // Made immediately after the first restricted check.
        module.checkLocationPermissionTimeRestrict(null, args -> answer = args);
        assertEquals("2", ((ReadableMap) answer[1]).getString("granted"));

        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        module.checkLocationPermission(null, args -> answer = args);
        assertEquals("1", ((ReadableMap) answer[1]).getString("granted"));
    }
}
