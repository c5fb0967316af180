/*
 * Hands an empty apk file in the activity's files directory to InstallApkUtil and checks the
 * intent started from the current activity. It must be a VIEW of the apk MIME type whose data URI
 * comes from the app's file provider authority and which grants read permission on that URI.
 */
package ctrip.business.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import ctrip.foundation.FoundationContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallApkUtilTest {
    @Test
    public void downloadedApkIsHandedToTheInstallerThroughTheFileProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The started intent is read from this activity's shadow, so it is registered as the
        // current activity first.
        FoundationContextHolder.correctCurrentActivity(activity);
        File apk = new File(activity.getFilesDir(), "update.apk");
        // An empty file is enough here; only the intent built around it is checked.
        apk.createNewFile();

        InstallApkUtil.INSTANCE.install(apk);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertEquals("com.preference.driver.fileprovider", started.getData().getAuthority());
        // Tests the read-grant bit in the flags, which the receiving installer needs to open a
        // content URI.
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
