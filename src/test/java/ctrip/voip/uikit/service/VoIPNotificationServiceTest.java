/*
 * Starts the VoIP notification service with one action at a time and reads the foreground
 * notification it posts. A connected call must use notification id 5, carry a non-empty title, and
 * have a content intent that opens the dialing screen; the receive-call action must produce a
 * notification that opens the receive screen.
 */
package ctrip.voip.uikit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.text.TextUtils;

import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipReceiveActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class VoIPNotificationServiceTest {
    /**
     * Builds the service, creates it and sends one start command with flags 0 and start id 1,
     * returning the shadow to read the foreground state from.
     */
    private ShadowService start(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoIPNotificationService.class).setAction(action);
        return shadowOf(Robolectric.buildService(VoIPNotificationService.class, intent).create().startCommand(0, 1).get());
    }

    private String openedScreen(Notification notification) {
        // Reads the intent saved inside the notification's PendingIntent to get the class name of
        // the screen it targets.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void connectedCallKeepsAForegroundNotificationThatReopensTheRightScreen() {
        ShadowService dialing = start(VoIPNotificationService.callConnectedAction);
        assertEquals(5, dialing.getLastForegroundNotificationId());
        Notification notification = dialing.getLastForegroundNotification();
        assertFalse(TextUtils.isEmpty(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(VoipDialingActivity.class.getName(), openedScreen(notification));

        // A second service instance is built for this action, so its notification is read
        // separately from the first.
        ShadowService receiving = start(VoIPNotificationService.actionReceiveCall);
        assertEquals(VoipReceiveActivity.class.getName(), openedScreen(receiving.getLastForegroundNotification()));
    }
}
