/*
 * Checks that NotificationUtil.showNotification posts a chat notification with the given title and
 * text, whose tap intent opens VendorChatActivity with the message's partner, conversation type
 * and bizType. Notifications are looked up by the id getNotificationId derives from the partner
 * id, so different partners get separate notifications. The second test posts two and taps the
 * older one, showing that it still opens its own partner after a newer one is posted.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.ctrip.implus.car.view.activity.VendorChatActivity;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.TextMessage;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {

    @Test
    public void newGroupMessageIsNotifiedAndOpensItsChat() {
        Application app = RuntimeEnvironment.getApplication();
        Message message = Message.obtain("g100@conference", ConversationType.GROUP, TextMessage.obtain("hello"));
        // bizType is set as a string here and read back from the intent as the int 1375.
        message.setBizType("1375");

        NotificationUtil.showNotification(app, message, "Vendor", "hello", true, "");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is found by the id derived from the partner, not by posting order.
        Notification shown = shadowOf(manager).getNotification(NotificationUtil.getNotificationId("g100@conference"));
        assertEquals("Vendor", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("hello", shown.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads the intent inside the PendingIntent without sending it.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(VendorChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("g100@conference", open.getStringExtra("PARTNER_ID"));
        // The -1 default makes a missing extra fail this check.
        assertEquals(ConversationType.GROUP.getValue(), open.getIntExtra("CONVERSATION_TYPE", -1));
        assertEquals(1375, open.getIntExtra("bizType", 0));
    }

    @Test
    public void olderChatNotificationStillOpensItsOwnPartner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationUtil.showNotification(app, Message.obtain("p201@x", ConversationType.SINGLE, TextMessage.obtain("first")), "Ann", "first", true, "");
        NotificationUtil.showNotification(app, Message.obtain("p202@x", ConversationType.SINGLE, TextMessage.obtain("second")), "Bob", "second", true, "");

        // The older notification is tapped after the newer one was posted, so its extras must not
        // have been replaced by those of p202@x.
        shadowOf(manager).getNotification(NotificationUtil.getNotificationId("p201@x")).contentIntent.send();
        // Sending the PendingIntent records the started activity on the application's shadow.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(VendorChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("p201@x", open.getStringExtra("PARTNER_ID"));
    }
}
