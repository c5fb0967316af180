package ctrip.voip.uikit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.basebiz.phonesdk.wrap.core.CallEngine;
import com.preference.driver.DriverApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.http.HttpBridge;
import app.voip.resource.ViewIds;
import ctrip.voip.uikit.plugin.ConversationManager;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import voip2.VoipCallLauncher;

/** CTR-01: a call from the launcher opens the dialing screen; mute and the keypad reach the call; hanging up ends it. */
@RunWith(RobolectricTestRunner.class)
public class VoipDialingActivityTest {

    @After
    public void signOut() { // the session and the call outlive the test in this JVM
        CallEngine.getInstance().hangup();
        DriverApplication.getLoginEngine().reset();
    }

    @Test
    public void launcherCallOpensDialingScreenAndHangsUp() {
        DriverApplication.getLoginEngine().setCtripUserId("u-301");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("sipId", "4008123");
        params.put("name", "客服小李");
        params.put("ivr", "1");
        String[] result = new String[1];

        VoipCallLauncher.getInstance().startCallFromActivity(host, params, r -> result[0] = r, () -> new HttpBridge().getHttpClient());

        assertTrue(result[0], result[0].contains("\"success\""));
        Intent next = shadowOf(host).getNextStartedActivity();
        VoipDialingActivity screen = Robolectric.buildActivity(VoipDialingActivity.class, next).setup().get();
        assertEquals("客服小李", ((TextView) screen.findViewById(ViewIds.tv_name)).getText().toString());
        assertEquals(CallEngine.State.RINGING, CallEngine.getInstance().getState());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the far end picks up
        assertEquals(VoipCallStatus.CallStatus.TALKING, ConversationManager.getInstance().getCallStatus());
        screen.findViewById(ViewIds.im_mute).performClick();
        assertTrue(CallEngine.getInstance().isMuted());
        screen.findViewById(ViewIds.im_dialing_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(ViewIds.tv_number_5).performClick();
        assertEquals("5", ((TextView) screen.findViewById(ViewIds.tv_dtmf_input)).getText().toString());

        screen.findViewById(ViewIds.im_hangup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(CallEngine.State.ENDED, CallEngine.getInstance().getState());
        assertTrue(screen.isFinishing());
    }
}
