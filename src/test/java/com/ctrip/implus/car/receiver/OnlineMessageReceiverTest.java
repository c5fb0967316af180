/*
 * Signs driver d1 in to the IM SDK, then hands a hand-built unread incoming text message straight
 * to IMPlusChatManager.onMessageReceived, with no server traffic for the message itself. The main
 * looper is run until a notification appears under the id NotificationUtil derives from the
 * partner id. That notification's text must be the message text, and its tap intent must target
 * VendorChatActivity with the partner id. MessageStore must hold the message as that partner's
 * latest.
 */
package com.ctrip.implus.car.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ctrip.implus.OneCallImServer;
import com.ctrip.implus.car.view.activity.VendorChatActivity;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.TextMessage;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.sdkenum.MessageReadStatus;

import app.i18n.IMPlusChatManager;
import app.message.store.MessageStore;
import app.notification.NotificationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** IM-21: an unread chat message the IM SDK receives is broadcast, stored and notified; the tap opens the vendor chat. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMessageReceiverTest {
    @Test
    public void receivedMessageIsNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OneCallImServer.signIn(app);

        Message message = new Message();
        message.setMessageId("m5");
        message.setConversationType(ConversationType.SINGLE);
        message.setMessageDirection(MessageDirection.RECEIVE);
        message.setReceivedTime(System.currentTimeMillis());
        message.setPartnerId("guest7@x");
        // RECEIVE plus UNREAD make this an incoming message the driver has not seen yet, the case
        // that is expected to raise a notification.
        message.setReadStatus(MessageReadStatus.UNREAD);
        message.setContent(TextMessage.obtain("Where are you?"));
        IMPlusChatManager.getInstance().onMessageReceived(message);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id depends only on the partner id, so the test can find the notification without
        // knowing anything the receiver returned.
        int id = NotificationUtil.getNotificationId("guest7@x");
        OneCallImServer.idleUntil(() -> shadowOf(nm).getNotification(id) != null);
        Notification shown = shadowOf(nm).getNotification(id);
        assertEquals("Where are you?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent unwraps the PendingIntent into the intent a tap would fire.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(VendorChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("guest7@x", tap.getStringExtra("PARTNER_ID"));
        assertEquals("m5", MessageStore.getInstance().getLatestMessage("guest7@x").getMessageId());
    }
}
