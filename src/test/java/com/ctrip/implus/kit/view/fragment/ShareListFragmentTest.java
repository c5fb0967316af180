/*
 * Tests the forward-message list. A ShareListFragment loads group conversations from the IM
 * server, a row is tapped, and the confirm dialog's right button stores the message as pending for
 * the chosen conversation. The first test checks the list request and that the page closes. The
 * second recreates the activity after the list has loaded and checks that the message still
 * reaches the chosen conversation. The rowOf helper climbs from a title's text view to the
 * RecyclerView item that receives the tap.
 */
package com.ctrip.implus.kit.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.OneCallImServer;
import com.ctrip.implus.kit.presenter.SharePresenter;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageBuilder;
import com.ctrip.implus.lib.model.message.TextMessage;


import com.ctrip.implus.lib.sdkenum.ConversationType;


import com.preference.driver.constants.AppConstants;

import java.util.ArrayList;

import app.LocalBackend;
import app.im.sdk.IMPlusClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import res.IdRes;

/** IM-10: forwarding a message lists the group conversations from the IM server; the chosen one gets the message. */
@RunWith(RobolectricTestRunner.class)
public class ShareListFragmentTest {
    @Test
    public void messageForwardedToChosenConversation() throws Exception {
        // The string is the conversation list returned by the server, with one group g2 titled
        // "Ops group".
        try (OneCallImServer server = new OneCallImServer("\"conversationList\":[{\"partnerId\":\"g2\",\"title\":\"Ops group\"}]")) {
            OneCallImServer.signIn(RuntimeEnvironment.getApplication());
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The message to forward comes from group g1 with biz type 1328, so the list's target
            // g2 is a different conversation.
            Message message = MessageBuilder.createTextMessage(ConversationType.GROUP, "g1", "1328", "pick up at gate 3");
            page.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ShareListFragment.newInstance("g2", message)).commitNow();

            String sent = server.awaitRequest();
            // The first request must be the conversation-list call filtered to the GROUP type
            // value.
            assertTrue(sent, sent.contains("getConversationList") && sent.contains("\"type\":" + ConversationType.GROUP.getValue()));
            ArrayList<View> rows = new ArrayList<>();
            // findViewsWithText appends on each poll, so the loop stops as soon as the list holds
            // any match.
            OneCallImServer.idleUntil(() -> {
                page.getWindow().getDecorView().findViewsWithText(rows, "Ops group", View.FIND_VIEWS_WITH_TEXT);
                return !rows.isEmpty();
            });
            View row = rows.get(0);
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            row.performClick();
            OneCallImServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            // The confirm dialog appears asynchronously after the tap, and its right button
            // accepts the forward.
            ShadowDialog.getLatestDialog().findViewById(IdRes.right_btn).performClick();

            // The pending message is looked up by the target conversation id, g2.
            Message forwarded = SharePresenter.getPendingShareMessage("g2");
            assertEquals("pick up at gate 3", ((TextMessage) forwarded.getContent()).getText());
            // After confirming, the page is finishing.
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void recreatedPageStillForwardsTheMessage() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            // Points the IM SOA base at the current host; finally clears it even if the test
            // fails.
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            // OneCallImServer.OK supplies the success status fields that the reply needs to be
            // accepted.
            im.replies.put("/16037/getConversationList", "{" + OneCallImServer.OK + ",\"conversationList\":[{\"partnerId\":\"g5\",\"title\":\"Night shift\"}]}");
            OneCallImServer.signIn(RuntimeEnvironment.getApplication());
            ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
            Message message = MessageBuilder.createTextMessage(ConversationType.GROUP, "g5", "1328", "wait at exit 5");
            screen.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ShareListFragment.newInstance("g5", message)).commitNow();
            // Waiting for the row before recreate makes sure the list has loaded once before the
            // rotation.
            OneCallImServer.idleUntil(() -> rowOf(screen.get(), "Night shift") != null);
            screen.recreate(); // the device is rotated while the list is open

            // recreate replaces the activity, so the new instance is fetched again; the old
            // reference points at the destroyed one.
            FragmentActivity page = screen.get();
            // The recreated page reloads or restores its list asynchronously, so the row is waited
            // for again.
            OneCallImServer.idleUntil(() -> rowOf(page, "Night shift") != null);
            rowOf(page, "Night shift").performClick();
            OneCallImServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            ShadowDialog.getLatestDialog().findViewById(IdRes.right_btn).performClick();

            Message forwarded = SharePresenter.getPendingShareMessage("g5");
            // A null here means the message was lost across recreation.
            assertNotNull(forwarded);
            assertEquals("wait at exit 5", ((TextMessage) forwarded.getContent()).getText());
        } finally {
            System.clearProperty("implus.soa.base");
        }
    }

    /** The list row that shows this title, or null. */
    private static View rowOf(FragmentActivity page, String title) {
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) return null;
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }
}
