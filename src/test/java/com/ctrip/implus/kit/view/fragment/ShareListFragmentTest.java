package com.ctrip.implus.kit.view.fragment;

import static org.junit.Assert.assertEquals;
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


import java.util.ArrayList;

import app.im.sdk.IMPlusClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import res.IdRes;

/** IM-10: forwarding a message lists the group conversations from the IM server; the chosen one gets the message. */
@RunWith(RobolectricTestRunner.class)
public class ShareListFragmentTest {
    @Test
    public void messageForwardedToChosenConversation() throws Exception {
        try (OneCallImServer server = new OneCallImServer("\"conversationList\":[{\"partnerId\":\"g2\",\"title\":\"Ops group\"}]")) {
            OneCallImServer.signIn(RuntimeEnvironment.getApplication());
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Message message = MessageBuilder.createTextMessage(ConversationType.GROUP, "g1", "1328", "pick up at gate 3");
            page.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ShareListFragment.newInstance("g2", message)).commitNow();

            String sent = server.awaitRequest();
            assertTrue(sent, sent.contains("getConversationList") && sent.contains("\"type\":" + ConversationType.GROUP.getValue()));
            ArrayList<View> rows = new ArrayList<>();
            OneCallImServer.idleUntil(() -> {
                page.getWindow().getDecorView().findViewsWithText(rows, "Ops group", View.FIND_VIEWS_WITH_TEXT);
                return !rows.isEmpty();
            });
            View row = rows.get(0);
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            row.performClick();
            OneCallImServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            ShadowDialog.getLatestDialog().findViewById(IdRes.right_btn).performClick();

            Message forwarded = SharePresenter.getPendingShareMessage("g2");
            assertEquals("pick up at gate 3", ((TextMessage) forwarded.getContent()).getText());
            assertTrue(page.isFinishing());
        }
    }
}
