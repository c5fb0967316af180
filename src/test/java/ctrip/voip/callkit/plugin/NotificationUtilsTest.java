/*
 * Posts an incoming-call notification and advances the main looper in fake time: 59 seconds in,
 * the notification manager still holds one notification, and at 61 seconds it holds none, which
 * places the removal between those two points.
 */
package ctrip.voip.callkit.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import ctrip.voip.uikit.plugin.PluginContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CTR-03: an unanswered incoming-call notification goes after sixty seconds. */
@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {
    @Test
    public void incomingCallNotificationGoesAfterSixtySeconds() {
        Application app = RuntimeEnvironment.getApplication();
        // The plugin's static app context is set before the notification is posted.
        PluginContext.appContext = app;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationUtils.notifyIncomingCall(app, "OP", "7", null);
        // Fake time only; the test does not wait in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(1, shadowOf(manager).size());
        // Two more seconds take the clock to 61, past the sixty-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, shadowOf(manager).size());
    }
}
