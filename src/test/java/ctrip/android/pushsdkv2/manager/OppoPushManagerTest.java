/*
 * Gives the app OPPO key and secret meta-data, runs OPPO push registration and checks that the
 * stored push token carries the "OP_" prefix.
 */
package ctrip.android.pushsdkv2.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import ctrip.android.pushsdkv2.utils.StorageUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OppoPushManagerTest {
    @Test
    public void registrationStoresTheOppoTokenWithItsPrefix() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("OPPO_APP_KEY", "OPPO_key1");
        meta.putString("OPPO_APP_SECRET", "OPPO_secret1");
        // The bundle is set on the app's package info, where manifest meta-data would normally
        // appear.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

        new OppoPushManager(app).registerPush(app);
        // Idling lets callbacks posted to the main looper run before the token is read.
        shadowOf(Looper.getMainLooper()).idle();

        String token = StorageUtil.getPushToken(app);
        // A length above 3 rules out a token that is only the bare prefix; the token is used as
        // the failure message.
        assertTrue(token, token.startsWith("OP_") && token.length() > 3);
    }
}
