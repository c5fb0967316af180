/*
 * Places calls through VoipCallLauncher from a host activity as a signed-in driver, builds the
 * VoipDialingActivity the launcher starts, and drives its views. dial() then idles four seconds of
 * fake time and requires the conversation to be TALKING before returning the screen. The first
 * test checks the caller name, mute, a keypad digit, the call time shown in two places, and that
 * hanging up ends the call and finishes the screen. The second serves feedback options from a
 * local backend and expects a hang-up in the feedback style to keep the screen open showing the
 * server's options in order. After each test the call is hung up and the login reset.
 */
package ctrip.voip.uikit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.basebiz.phonesdk.wrap.core.CallEngine;
import com.preference.driver.DriverApplication;
import com.preference.driver.constants.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.LocalBackend;
import app.http.HttpBridge;
import app.voip.resource.ViewIds;
import ctrip.voip.uikit.plugin.ConversationManager;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import voip2.VoipCallLauncher;

/** CTR-01: a call from the launcher opens the dialing screen; mute and the keypad reach the call, whose time the keypad shows; hanging up ends it. */
@RunWith(RobolectricTestRunner.class)
public class VoipDialingActivityTest {

    @After
    public void signOut() { // the session and the call outlive the test in this JVM
        CallEngine.getInstance().hangup();
        DriverApplication.getLoginEngine().reset();
    }

    /** Calls through the launcher as the signed-in driver and opens the screen it starts. */
    private VoipDialingActivity dial(String uiStyle) {
        // The call is placed as this user id, so it is set before the launcher runs.
        DriverApplication.getLoginEngine().setCtripUserId("u-301");
        // Notification permission is granted up front for the call's notifications.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("destinationNumber", "4008123");
        params.put("toUserName", "客服小李");
        params.put("ivr", "1");
        params.put("uiStyle", uiStyle);
        // A one-element array lets the lambda store the launcher's answer, since a lambda may only
        // capture effectively final locals.
        String[] result = new String[1];

        // The last argument supplies the HTTP client the launcher uses.
        VoipCallLauncher.getInstance().startCallFromActivity(host, params, r -> result[0] = r, () -> new HttpBridge().getHttpClient());

        // The answer doubles as the failure message, so a failed launch shows what came back.
        assertTrue(result[0], result[0].contains("\"success\""));
        Intent next = shadowOf(host).getNextStartedActivity();
        VoipDialingActivity screen = Robolectric.buildActivity(VoipDialingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the far end picks up
        assertEquals(VoipCallStatus.CallStatus.TALKING, ConversationManager.getInstance().getCallStatus());
        return screen;
    }

    @Test
    public void launcherCallOpensDialingScreenAndHangsUp() {
        // An empty uiStyle opens the default dialing layout.
        VoipDialingActivity screen = dial("");
        assertEquals("客服小李", ((TextView) screen.findViewById(ViewIds.tv_name)).getText().toString());
        screen.findViewById(ViewIds.im_mute).performClick();
        assertTrue(CallEngine.getInstance().isMuted());
        // Opens the keypad; idling lets it appear before a digit is pressed.
        screen.findViewById(ViewIds.im_dialing_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(ViewIds.tv_number_5).performClick();
        // The pressed digit must show in the keypad's input field.
        assertEquals("5", ((TextView) screen.findViewById(ViewIds.tv_dtmf_input)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the keypad's call time counts with the call's
        assertEquals("00:03", ((TextView) screen.findViewById(ViewIds.tv_dialing_page_call_duration)).getText().toString());
        // The keypad's duration field and the status line must show the same elapsed time.
        assertEquals("00:03", ((TextView) screen.findViewById(ViewIds.tv_call_status)).getText().toString());

        screen.findViewById(ViewIds.im_hangup).performClick();
        // Idling after the click lets the hang-up reach the ENDED state before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(CallEngine.State.ENDED, CallEngine.getInstance().getState());
        assertTrue(screen.isFinishing());
    }

    /** CTR-04: after hanging up, the feedback page shows the rating options the VoIP server lists. */
    @Test
    public void hangUpAsksForFeedbackWithServerOptions() throws Exception {
        // try-with-resources closes the local backend even when an assertion fails.
        try (LocalBackend backend = new LocalBackend()) {
            // Points VoIP requests at this host; the finally block clears it so later tests do not
            // inherit it.
            System.setProperty("voip.host", AppConstants.HOST_CTRIP);
            // Each option is this template plus its explanation text and a closing brace; three
            // options are listed in order.
            String option = "{\"title\":\"t\",\"titleKey\":\"\",\"explanationKey\":\"\",\"tagDataList\":[],\"explanation\":";
            backend.replies.put("/callExplanation/list", "{\"explanations\":[" + option + "\"不满意\"}," + option + "\"一般\"},"
                    + option + "\"满意\"}]}");
            // This style asks for the feedback page after the hang-up.
            VoipDialingActivity screen = dial("showDtmfMenuWithFeedback");

            screen.findViewById(ViewIds.im_hangup).performClick();
            // Blocks until the options request has reached the backend.
            backend.await("/callExplanation/list");
            Thread.sleep(500); // the answer comes back on the client's thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ViewGroup scores = screen.findViewById(ViewIds.fl_rate_score);
            // Child 2 is the third score, so the rows follow the server's order.
            assertEquals("满意", ((TextView) scores.getChildAt(2).findViewById(ViewIds.rate_desc)).getText().toString());
            // The screen must stay open for feedback instead of finishing.
            assertFalse(screen.isFinishing());
        } finally {
            System.clearProperty("voip.host");
        }
    }
}
