/*
 * Checks that InstallUninstallReceiver warns about a newly installed app whose package is on
 * DriverApplication.drvBlackSet. A started activity is pushed onto ActivityStack so the warning
 * has a screen to appear on. A package with the label "FakeGPS" is installed in the shadow
 * PackageManager. A package-added broadcast for an unlisted name must show no dialog. One for the
 * listed package must show a dialog whose message includes that label.
 */
package com.preference.driver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import app.common.ActivityStack;
import com.preference.driver.DriverApplication;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InstallUninstallReceiverTest {

    /** Installing an app on the server blacklist warns the driver on the current screen; other apps pass. */
    @Test
    public void blacklistedInstallIsFlagged() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // The warning dialog is expected on the screen on top of ActivityStack.
        ActivityStack.pushActivity(top);
        PackageInfo fake = new PackageInfo();
        fake.packageName = "com.fake.gps";
        fake.applicationInfo = new ApplicationInfo();
        fake.applicationInfo.packageName = fake.packageName;
        // nonLocalizedLabel is the label the PackageManager reports, and it appears in the
        // expected message.
        fake.applicationInfo.nonLocalizedLabel = "FakeGPS";
        shadowOf(top.getPackageManager()).installPackage(fake);
        // The list is copied into a mutable ArrayList rather than kept as the immutable List.of.
        DriverApplication.drvBlackSet = new ArrayList<>(List.of("com.fake.gps"));
        InstallUninstallReceiver receiver = new InstallUninstallReceiver();

        // com.example.maps is neither installed nor listed, so no dialog may exist afterward.
        receiver.onReceive(top, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        receiver.onReceive(top, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.fake.gps")));
        shadowOf(Looper.getMainLooper()).idle();
        // The message must embed the installed app's label, FakeGPS.
        assertEquals("检测到作弊应用: FakeGPS，请卸载后再接单",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
