/*
 * Posts a chat notification for a single text message from p1@x straight through NotificationUtil,
 * then reads it back under the id getNotifyId gives for that partner and expects it on the
 * channel_im channel.
 */
package com.ctrip.implus.kit.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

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
    public void chatMessageIsPostedToTheImChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // Message.obtain builds the message from partner id, conversation type and content.
        Message message = Message.obtain("p1@x", ConversationType.SINGLE, TextMessage.obtain("hello"));

        NotificationUtil.notificationChatMessage(app, message, "Ann", "hello", true, "");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks it up with getNotifyId for the same partner id; a null here fails as a dereference
        // on the next line.
        Notification shown = shadowOf(manager).getNotification(NotificationUtil.getNotifyId("p1@x"));
        // Only the channel is checked, not title or text.
        assertEquals("channel_im", shown.getChannelId());
    }
}
