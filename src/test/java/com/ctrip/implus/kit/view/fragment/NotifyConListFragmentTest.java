/*
 * Drives the system-notification list against a LocalBackend with a canned conversation-list
 * reply. It then follows one notice into ChatActivity and feeds messages in through the IM SDK's
 * dispatch path, as the transport would. The first received notice must appear in the chat rows. A
 * second, later notice must produce a system notification keyed by the conversation id. The reset
 * method undoes the client init, the SOA base property and the host constants, so later tests
 * start clean.
 */
package com.ctrip.implus.kit.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.OneCallImServer;
import com.ctrip.implus.kit.view.activity.ChatActivity;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerViewAdapter;


import com.ctrip.implus.lib.model.Conversation;


import app.LocalBackend;
import app.notification.NotificationUtil;
import ctrip.android.imlib.sdk.IMSDK;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.msg.IMChatService;
import app.im.sdk.IMPlusClient;
import com.preference.driver.constants.AppConstants;
import res.IdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

/** IM-02: the notification list shows the system notices from the IM server; a tap opens one as a read-only chat, which shows the notices received; IM-21: a newer one is notified. */
@RunWith(RobolectricTestRunner.class)
public class NotifyConListFragmentTest {
    /**
     * Captured when the test instance is created, before the test body runs, so reset can put both
     * host constants back to this value.
     */
    private final String hostBefore = AppConstants.HOST_CTRIP;

    /**
     * The client is destroyed only when it was inited, and both host constants are set back to the
     * single saved value.
     */
    @After
    public void reset() {
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        System.clearProperty("implus.soa.base");
        AppConstants.HOST_CTRIP = AppConstants.HOST_DG_CTRIP = hostBefore;
    }

    @Test
    public void noticeOpensReadOnlyChat() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            // The IM SOA base follows HOST_CTRIP as it stands once the LocalBackend is open; reset
            // clears this property.
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            // A successful reply with one conversation, partner n1 titled "Fare rule update" with
            // type 2, which the list should show.
            im.replies.put("/16037/getConversationList", "{\"ResponseStatus\":{\"Ack\":\"Success\"},\"bizResponseStatus\":{\"resultCode\":\"Success\"},"
                    + "\"conversationList\":[{\"partnerId\":\"n1\",\"title\":\"Fare rule update\",\"type\":2}]}");
            Application app = RuntimeEnvironment.getApplication();
            OneCallImServer.signIn(app);
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NotifyConListFragment()).commitNow();

            // The adapter is cast to the Conversation type so its data and click listener can be
            // reached directly.
            RecyclerView list = host.findViewById(IdRes.rv_system_notify_list);
            CustomRecyclerViewAdapter<Conversation> adapter = (CustomRecyclerViewAdapter<Conversation>) list.getAdapter();
            // The list loads asynchronously, so the test waits until the adapter holds at least
            // one conversation.
            OneCallImServer.idleUntil(() -> !adapter.getDataList().isEmpty());
            Conversation notice = adapter.getObject(0);
            // The recorded backend requests form the failure message, which helps when the list
            // came back empty or wrong.
            assertEquals(im.requests.toString(), "Fare rule update", notice.getTitle());

            // IM-02, IM-21: a notice the IM SDK receives is stored under its conversation's type, so its chat (read from the store) shows it
            receive("n1-a", "Airport fee waived");
            // The adapter's item listener is called directly with position 0 and the notice, as a
            // tap on the first row would.
            adapter.getOnRecyclerViewItemClickListener().onItemClick(list, 0, notice);
            // The tap starts an activity through the application, so the started intent is read
            // from its shadow.
            Intent open = Shadows.shadowOf(app).getNextStartedActivity();
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
            Fragment shown = chat.getSupportFragmentManager().getFragments().get(0);
            // The chat hosts a NotifyChatFragment for this notice rather than the normal chat
            // fragment.
            assertTrue(String.valueOf(shown), shown instanceof NotifyChatFragment);
            View rows = chat.findViewById(IdRes.rv_chat);
            // Rows render after the stored messages load, so the test waits until the notice text
            // is visible.
            OneCallImServer.idleUntil(() -> shows(rows, "Airport fee waived"));
            assertTrue(shows(rows, "Airport fee waived"));

            // the next notice, newer than the stored one, is notified
            receive("n1-b", "Night fares from 23:00");
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is computed from the partner id n1, the same key the app posts
            // under.
            int id = NotificationUtil.getNotificationId("n1");
            OneCallImServer.idleUntil(() -> shadowOf(nm).getNotification(id) != null);
            // The notification's body text is that of the newest notice, not the first one.
            assertEquals("Night fares from 23:00", shadowOf(nm).getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
    }

    /** The IM transport hands the SDK a received notice of n1. */
    private static void receive(String id, String text) throws InterruptedException {
        Thread.sleep(5); // a later receive time
        // Each message is tied to partner n1 with sender "system", so both notices land in the
        // same conversation.
        IMMessage m = new IMMessage();
        m.msgId = id;
        m.partnerJId = "n1";
        m.senderJId = "system";
        m.content = text;
        // Dispatching a single-element list goes through the SDK's normal receive path.
        IMSDK.getService(IMChatService.class).dispatchMessages(Collections.singletonList(m));
    }

    /**
     * Searches depth first. A TextView whose text matches exactly decides its branch by whether it
     * is shown, so a hidden match yields false and the search goes on among its siblings. Views
     * that are not ViewGroups skip the loop.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
