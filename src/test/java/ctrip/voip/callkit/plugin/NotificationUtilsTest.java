package ctrip.voip.callkit.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.ctrip.ibu.localization.Shark;

import java.time.Duration;

import ctrip.voip.uikit.plugin.PluginContext;
import ctrip.voip.uikit.ui.VoipReceiveActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationUtilsTest {
    @Test
    public void incomingCallRingsInsistentlyOpensTheAnswerScreenAndGoesAfterSixtySeconds() {
        Application app = RuntimeEnvironment.getApplication();
        Shark.init(app, null);
        PluginContext.appContext = app;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationUtils.setInsistentRing(true);

        NotificationUtils.notifyIncomingCall(app, "call", "trace-1", null);
        Notification posted = shadowOf(manager).getNotification("VOIP_IN_CALL_TAG", 100);
        assertTrue((posted.flags & Notification.FLAG_INSISTENT) != 0);
        assertEquals(VoipReceiveActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(1, shadowOf(manager).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, shadowOf(manager).size());
    }
}
