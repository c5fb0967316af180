/*
 * Runs the questionnaire action of the chat's more panel against a OneCallImServer that returns
 * one question. The action is given a Container that wraps a headless fragment and a conversation
 * parsed from JSON. Its click requests the questions and shows a dialog. Picking the row must post
 * a CollectDemandEvent on the event bus, which the Chat subscriber records, and must close the
 * dialog.
 */
package com.ctrip.implus.kit.view.widget.morepanel.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.ctrip.implus.OneCallImServer;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.view.widget.morepanel.Container;
import com.ctrip.implus.lib.model.Conversation;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** IM-15: the agent loads the questionnaire of the conversation, picks an item, and its message body goes to the chat. */
@RunWith(RobolectricTestRunner.class)
public class CollectDemandActionTest {
    /**
     * Stands in for the chat screen. It records the message body of the last CollectDemandEvent
     * delivered to it.
     */
    public static class Chat {
        String body;

        @Subscribe
        public void onEvent(CollectDemandAction.CollectDemandEvent event) {
            body = event.messageBody;
        }
    }

    @Test
    public void pickedQuestionIsSentToChat() throws Exception {
        // In the server's JSON the messageBody is the string {\"q\":\"luggage\"}, which unescapes
        // to {"q":"luggage"}; the final assertion expects exactly that text.
        try (OneCallImServer server = new OneCallImServer("\"questions\":[{\"title\":\"Luggage?\",\"messageBody\":\"{\\\"q\\\":\\\"luggage\\\"}\"}]")) {
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Fragment chat = new Fragment();
            // Added by tag without a container view, so the fragment has no UI and only serves as
            // the action's host.
            page.getSupportFragmentManager().beginTransaction().add(chat, "chat").commitNow();
            // The conversation is built from JSON with partner g7 and biz type 1328, the values
            // the request must carry.
            Conversation conversation = JSON.parseObject("{\"partnerId\":\"g7\",\"bizType\":\"1328\"}", Conversation.class);
            CollectDemandAction action = new CollectDemandAction();
            action.setContainer(new Container(chat, conversation, null));
            Chat listener = new Chat();
            // The listener must be registered before the click so that it does not miss the event.
            EventBusHelper.register(listener);

            action.onClick();
            String sent = server.awaitRequest();
            // The request maps partnerId to gid and carries the biz type along with the
            // questionnaire category.
            assertTrue(sent, sent.contains("getCollectQuestions") && sent.contains("\"gid\":\"g7\"") && sent.contains("\"bizType\":\"1328\"") && sent.contains("\"category\":\"questionnaire\""));
            OneCallImServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog panel = ShadowDialog.getLatestDialog();
            ArrayList<View> rows = new ArrayList<>();
            panel.getWindow().getDecorView().findViewsWithText(rows, "Luggage?", View.FIND_VIEWS_WITH_TEXT);
            // Taps the first view whose text is the question title.
            rows.get(0).performClick();
            // The event may arrive after the click returns, so the test waits for the body to be
            // set.
            OneCallImServer.idleUntil(() -> listener.body != null);
            assertEquals("{\"q\":\"luggage\"}", listener.body);
            // Picking a question dismisses the panel.
            assertTrue(!panel.isShowing());
            EventBusHelper.unregister(listener);
        }
    }
}
