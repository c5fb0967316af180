/*
 * Checks that SherpaCrashGate.isSherpaAllowed answers false once the gate's preferences record a
 * disabled flag for the running app version under policy version 2.
 */
package app.tts.crashgate;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import app.system.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SherpaCrashGateTest {

    @Test
    public void sherpaStaysOffAfterAConfirmedCrashOnThisVersion() {
        Context context = RuntimeEnvironment.getApplication();
        String version = AppInfo.getVersionName(context);
        // commit writes synchronously, so the values are stored before the gate reads them.
        context.getSharedPreferences("sherpa_tts_crash_gate", Context.MODE_PRIVATE).edit()
                .putBoolean("sherpa_disabled", true)
                .putString("sherpa_disabled_app_version", version == null ? "" : version)
                .putInt("sherpa_disabled_policy_version", 2)
                .commit();

        assertFalse(SherpaCrashGate.isSherpaAllowed(context));
    }
}
