/*
 * Drives an incoming VoIP call end to end in Robolectric. A server push carrying a jurl, a caller
 * name and an SBC address must set the call engine ringing through that proxy, and must post an
 * insistent notification that opens VoipReceiveActivity. Answering there must switch the engine to
 * talking, start VoipDialingActivity and clear the notification. The @After hook hangs up, clears
 * the session config and resets the login.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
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

import app.voip.resource.ViewIds;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipReceiveActivity;
import driver.app.common.PushManager2;
import voip.sdk.core.AppSession;

/** APP-25, CTR-03: a VoIP push rings the call through the push's SBC, shows it, and answering opens the call screen. */
@RunWith(RobolectricTestRunner.class)
public class VoipIncomingCallTest {

    @After
    public void cleanUp() { // the session, the call and the login outlive the test in this JVM
        CallEngine.getInstance().hangup();
        // Null config and callback leave the session with no VoIP setup for later tests.
        AppSession.getInstance().initWithConfig(null, null);
        DriverApplication.getLoginEngine().reset();
    }

    @Test
    public void voipPushShowsIncomingCall() {
        // A logged-in driver with a Ctrip user id is set up before the push arrives.
        DriverApplication.getLoginEngine().login("13800001111", 42, "sign", "Li", "A123", "", 1, 2, "SH", 0, "");
        DriverApplication.getLoginEngine().setCtripUserId("u-301");
        Activity top = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The push body is itself JSON escaped inside a string, holding the jurl, the caller's
        // name and sbcIP.
        PushManager2.getInstance().onServerPush("{\"msgId\":\"m-90\",\"type\":\"VoIP\",\"body\":"
                + "\"{\\\"jurl\\\":\\\"ctrip://wireless/voip_push?callid=7\\\",\\\"name\\\":\\\"王先生\\\",\\\"sbcIP\\\":\\\"127.0.0.1\\\"}\"}");

        assertEquals(CallEngine.State.RINGING, CallEngine.getInstance().getState());
        // The proxy must be the sbcIP given in the push.
        assertEquals("127.0.0.1", CallEngine.getInstance().getProxyIp());
        NotificationManager nm = (NotificationManager) top.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by the tag and id the incoming-call notification is posted under.
        Notification posted = shadowOf(nm).getNotification("VOIP_IN_CALL_TAG", 100);
        // FLAG_INSISTENT keeps the sound repeating until the notification is answered or
        // cancelled.
        assertTrue((posted.flags & Notification.FLAG_INSISTENT) != 0);
        // The content intent is a PendingIntent; its saved Intent is what starts the answer
        // screen.
        Intent answerScreen = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(VoipReceiveActivity.class.getName(), answerScreen.getComponent().getClassName());

        VoipReceiveActivity screen = Robolectric.buildActivity(VoipReceiveActivity.class, answerScreen).setup().get();
        assertEquals("王先生", ((TextView) screen.findViewById(ViewIds.tv_name)).getText().toString());
        // Lets tasks delayed up to one second after the screen opens run before the answer tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen.findViewById(ViewIds.im_incoming_content_answer).performClick();
        // Runs what the answer click posted before the engine and the next activity are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CallEngine.State.TALKING, CallEngine.getInstance().getState());
        assertEquals(VoipDialingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Answering must cancel every notification, the ringing one included.
        assertEquals(0, shadowOf(nm).size());
    }
}
