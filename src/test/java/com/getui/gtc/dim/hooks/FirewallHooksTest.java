/*
 * Checks that the woven Settings hook returns an empty string for ANDROID_ID until the agreement
 * flag is set, then returns the stored value. Consent is read from the CRNBridge shared
 * preferences, so writing that one key is all the test does to grant it.
 */
package com.getui.gtc.dim.hooks;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RN-27: the Getui SDK reads no device id until the driver accepts the privacy agreement (real DriverApplication). */
@RunWith(RobolectricTestRunner.class)
public class FirewallHooksTest {

    @Test
    public void androidIdIsBlockedUntilTheAgreementIsAccepted() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");

        assertEquals("", a$_boostWeave.com_ctrip_infosec_firewall_v2_sdk_aop_android_provider_SettingsHook_getString(
                app.getContentResolver(), Settings.Secure.ANDROID_ID));

        // commit writes the flag before it returns, so the hook call that follows already sees the
        // accepted agreement.
        app.getSharedPreferences("CRNBridge", Context.MODE_PRIVATE).edit().putBoolean("kDriver_Agreement_Accept", true).commit();
        assertEquals("a1b2c3d4", a$_boostWeave.com_ctrip_infosec_firewall_v2_sdk_aop_android_provider_SettingsHook_getString(
                app.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
