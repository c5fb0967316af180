package ctrip.business.crn.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAlertDialogModuleTest {
    private Object[] answer;

    @Test
    public void locationChecksAskOncePerHourAndReportAGrant() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        context.onHostResume(activity);
        NativeAlertDialogModule module = new NativeAlertDialogModule(context);

        module.checkLocationPermissionTimeRestrict(null, args -> answer = args);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        module.checkLocationPermissionTimeRestrict(null, args -> answer = args);
        assertEquals("2", ((ReadableMap) answer[1]).getString("granted"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        module.checkLocationPermission(null, args -> answer = args);
        assertEquals("1", ((ReadableMap) answer[1]).getString("granted"));
    }
}
