package com.ctrip.implus.car.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ctrip.implus.car.view.activity.VendorChatActivity;
import com.ctrip.implus.lib.logtrace.UBTModeType;
import com.ctrip.implus.lib.model.ConfigInfo;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.TextMessage;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.IMPlusEnv;
import com.ctrip.implus.lib.sdkenum.MessageReadStatus;

import app.im.sdk.IMPlusClient;
import app.notification.NotificationUtil;
import ctrip.foundation.FoundationContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** IM-21: an unread incoming chat message shows a notification whose tap opens the vendor chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineMessageReceiverTest {
    @Test
    public void unreadMessageIsNotified() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setApplication(app);
        Robolectric.buildActivity(Activity.class).setup();
        IMPlusClient.getInstance().initSdk(app, new ConfigInfo("5206", "d1", "3.0.1", IMPlusEnv.PRO, false, true, "implus-car", UBTModeType.USEUBT_SDK, true));

        Message message = new Message();
        message.setConversationType(ConversationType.SINGLE);
        message.setPartnerId("guest7@x");
        message.setReadStatus(MessageReadStatus.UNREAD);
        message.setContent(TextMessage.obtain("Where are you?"));
        new OnlineMessageReceiver().onReceive(app, new Intent("com.ctrip.implus.receiver.message").putExtra("message", message));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(NotificationUtil.getNotificationId("guest7@x"));
        assertEquals("Where are you?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(VendorChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("guest7@x", tap.getStringExtra("PARTNER_ID"));
    }
}
