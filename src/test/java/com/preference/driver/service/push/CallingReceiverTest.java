/*
 * Checks that the call receiver, reached through broadcasts declared in the manifest, toggles the
 * static DriverApplication.isCalling flag. An outgoing call sets the flag, a phone-state change to
 * idle clears it, and ringing sets it again. The main looper is idled after each broadcast because
 * delivery happens there.
 */
package com.preference.driver.service.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import com.preference.driver.DriverApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CallingReceiverTest {

    /** An outgoing or ringing call marks the driver as calling (voice prompts pause); an idle line ends it. */
    @Test
    public void callStateTogglesVoicePause() {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shared static flag is reset first so the first assertion reflects this broadcast
        // alone.
        DriverApplication.isCalling = false;

        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        ShadowLooper.idleMainLooper();
        assertTrue(DriverApplication.isCalling);

        // The phone-state broadcasts carry no state extra, so the result depends on the call state
        // set on the shadow TelephonyManager.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertFalse(DriverApplication.isCalling);

        // Ringing is checked after idle so that it must switch the flag back on from false.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertTrue(DriverApplication.isCalling);
    }
}
