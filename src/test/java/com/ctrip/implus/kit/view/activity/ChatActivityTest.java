package com.ctrip.implus.kit.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.OneCallImServer;
import com.ctrip.implus.kit.view.fragment.GroupChatFragment;


import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.TextMessage;


import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.sdkenum.MessageReadStatus;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;

import com.preference.driver.constants.AppConstants;

import app.LocalBackend;
import app.message.store.ConversationManager;
import app.message.store.MessageStore;
import app.im.sdk.IMPlusClient;
import ctrip.android.imlib.sdk.IMSDK;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.msg.IMChatService;
import res.IdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** IM-03: a group chat keeps the history the IM server answers and shows it in its list, each message once; a text typed in it is sent for that conversation and kept with the server's id. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /** The group's history on the IM server: one text received. */
    private static final String GATE_CHANGED = "[{\"messageId\":\"h1\",\"partnerId\":\"g37\",\"msgType\":0,\"content\":\"{\\\"text\\\":\\\"Gate changed\\\"}\","
            + "\"messageDirection\":\"RECEIVE\",\"conversationType\":\"GROUP\",\"receivedTime\":1700000000000,\"messageFromId\":\"guest1\",\"readStatus\":\"READ\"}]";
    private final String hostBefore = AppConstants.HOST_CTRIP;

    @After
    public void restore() {
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        System.clearProperty("implus.soa.base");
        AppConstants.HOST_CTRIP = AppConstants.HOST_DG_CTRIP = hostBefore;
    }

    @Test
    public void typedTextIsSent() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            ChatActivity page = openGroupChat(im);
            OneCallImServer.idleUntil(() -> MessageStore.getInstance().getMessage("", "h1") != null);
            assertEquals("Gate changed", ((TextMessage) MessageStore.getInstance().getMessage("", "h1").getContent()).getText());
            View list = page.findViewById(IdRes.rv_chat);
            OneCallImServer.idleUntil(() -> shows(list, "Gate changed"));
            assertTrue("history row on screen", shows(list, "Gate changed"));
            ((EditText) page.findViewById(IdRes.chat_input)).setText("At gate 3 now");
            page.findViewById(IdRes.ifv_send_message).performClick();
            OneCallImServer.idleUntil(() -> im.requests.toString().contains("At gate 3 now")); // after any message left unsent before
            String sent = im.requests.stream().filter(r -> r.contains("At gate 3 now")).findFirst().orElse("");
            assertTrue(sent, sent.startsWith("/16037/sendMessage ") && sent.contains("\"partnerId\":\"g37\""));
            // APP-16: the server's answer is stored, so the reopened chat does not send it again
            OneCallImServer.idleUntil(() -> "m1".equals(MessageStore.getInstance().getLatestMessage("g37").getMessageId()));
            Message stored = MessageStore.getInstance().getLatestMessage("g37");
            assertEquals("At gate 3 now", ((TextMessage) stored.getContent()).getText());
            assertEquals("m1", stored.getMessageId());
            assertEquals(MessageSendStatus.SENT, stored.getSendStatus());
            page.finish();
            View reopened = openGroupChat(im).findViewById(IdRes.rv_chat);
            OneCallImServer.idleUntil(() -> shows(reopened, "At gate 3 now"));
            settle();
            assertEquals(1, im.requests.stream().filter(r -> r.contains("At gate 3 now")).count());
        }
    }

    /** IM-03: a message that the IM SDK hands in again while it is listed keeps its one row. */
    @Test
    public void messageComingAgainShowsOnce() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            View list = openGroupChat(im).findViewById(IdRes.rv_chat);
            OneCallImServer.idleUntil(() -> shows(list, "Gate changed"));
            IMMessage again = new IMMessage();
            again.msgId = "h1";
            again.partnerJId = "g37";
            again.senderJId = "guest1";
            again.content = "Gate changed";
            IMSDK.getService(IMChatService.class).dispatchMessages(Collections.singletonList(again));
            settle();
            assertEquals(1, rows(list, "Gate changed"));
        }
    }

    /** IM-09: the chat's messages are translated as it opens; the translation the server answers shows under its row. */
    @Test
    public void translationShowsUnderItsRow() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            // a group of its own, so that no message another test sends in its chat pushes this row out of view
            String history = GATE_CHANGED.replace("h1", "t1").replace("g37", "g17");
            im.replies.put("/16037/translateMessages", "{" + OneCallImServer.OK + ",\"messageList\":[" + history.substring(1, history.length() - 2)
                    + ",\"translateContent\":{\"translateResult\":\"Porte modifiee\",\"source\":\"ai\",\"translateStatus\":3}}]}");
            View list = openGroupChat(im, "g17", history).findViewById(IdRes.rv_chat);
            assertTrue(im.await("/16037/translateMessages").contains("\"messageIdList\":[\"t1\"]"));
            OneCallImServer.idleUntil(() -> shows(list, "Porte modifiee"));
            assertTrue(shows(list, "Porte modifiee"));
            assertEquals(1, rows(list, "Gate changed"));
        }
    }

    /** IM-03: a message from an earlier year gets a date header with its year (the header ends in a space). */
    @Test
    public void earlierYearMessageShowsItsDate() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            String history = GATE_CHANGED.replace("h1", "y1").replace("g37", "g51").replace("1700000000000", "1600000000000");
            View list = openGroupChat(im, "g51", history).findViewById(IdRes.rv_chat);
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(1600000000000L)) + " ";
            OneCallImServer.idleUntil(() -> shows(list, "Gate changed") && shows(list, day));
            assertTrue(day, shows(list, day));
        }
    }

    /** IM-03: a received video whose cover is not known yet still gets its row. */
    @Test
    public void videoWithoutCoverShowsItsRow() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            String history = "[{\"messageId\":\"v1\",\"partnerId\":\"g61\",\"msgType\":3,\"content\":\"{\\\"url\\\":\\\"https://v.example/clips/v1.mp4\\\",\\\"duration\\\":125}\","
                    + "\"messageDirection\":\"RECEIVE\",\"conversationType\":\"GROUP\",\"receivedTime\":1700000000000,\"messageFromId\":\"guest1\",\"readStatus\":\"READ\"}]";
            View list = openGroupChat(im, "g61", history).findViewById(IdRes.rv_chat);
            OneCallImServer.idleUntil(() -> shows(list, "02:05"));
            assertTrue("video row on screen", shows(list, "02:05"));
        }
    }

    /** IM-03: rows run oldest at the top to the newest sent at the bottom; scrolled to the top, the chat loads the messages before its oldest row. */
    @Test
    public void rowsRunOldestFirstAndScrollingUpLoadsOlder() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            StringBuilder history = new StringBuilder();
            for (int i = 0; i <= 20; i++) {
                history.append(i == 0 ? "[" : ",").append(GATE_CHANGED.substring(1, GATE_CHANGED.length() - 1).replace("h1", "o" + i).replace("g37", "g27")
                        .replace("Gate changed", "Note " + i).replace("1700000000000", String.valueOf(1700000000000L + i * 60000L)));
            }
            ChatActivity page = openGroupChat(im, "g27", history.append("]").toString());
            im.replies.put("/16037/sendMessage", "{" + OneCallImServer.OK + ",\"messageId\":\"m27\"}");
            RecyclerView list = page.findViewById(IdRes.rv_chat);
            OneCallImServer.idleUntil(() -> shows(list, "Note 20"));
            ((EditText) page.findViewById(IdRes.chat_input)).setText("At the car park");
            page.findViewById(IdRes.ifv_send_message).performClick();
            OneCallImServer.idleUntil(() -> shows(list, "At the car park"));
            int last = top(list, "Note 20"), sent = top(list, "At the car park");
            assertTrue(last + " " + sent, 0 <= last && last < sent);
            assertEquals(0, rows(list, "Note 0"));
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            OneCallImServer.idleUntil(() -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return shows(list, "Note 0");
            });
            assertTrue(0 <= top(list, "Note 0") && top(list, "Note 0") < top(list, "Note 1"));
        }
    }

    /** IM-13: closing the service asks first; the confirmed close finishes the conversation on the IM server. */
    @Test
    public void confirmedCloseFinishesConversation() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            ChatActivity page = openGroupChat(im);
            GroupChatFragment chat = (GroupChatFragment) page.getSupportFragmentManager().getFragments().get(0);
            chat.handleCloseConversation();
            OneCallImServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            ShadowDialog.getLatestDialog().findViewById(IdRes.right_btn).performClick();
            String finish = im.await("/16037/finishConversation");
            assertTrue(finish, finish.contains("\"gid\":\"g37\""));
        }
    }

    /** IM-13: the rating opened for the agent of the chat names the agent as a member of the group, not by a masked id. */
    @Test
    public void ratingNamesTheAgentFromTheGroupMembers() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            String ok = OneCallImServer.OK;
            im.replies.put("/16037/getGroupMembers", "{" + ok + ",\"members\":[{\"userId\":\"agent7\",\"userNickName\":\"Lily\"}]}");
            im.replies.put("/16037/getScoreStatus", "{" + ok + ",\"assessed\":false,\"agentUid\":\"agent7\",\"scoreType\":\"AGENT\"}");
            im.replies.put("/16037/getScoreTagList", "{" + ok + ",\"scoreData\":{\"isSolvedDesc\":\"Solved?\",\"scoreList\":[]}}");
            Conversation group = new Conversation();
            group.setPartnerId("g55");
            group.setType(ConversationType.GROUP);
            group.setSessionId("s55");
            group.setTitle("Airport run");
            ChatActivity page = OneCallImServer.openChat(im, group);
            OneCallImServer.idleUntil(() -> im.requests.toString().contains("/16037/getGroupMembers"));
            settle();
            GroupChatFragment chat = (GroupChatFragment) page.getSupportFragmentManager().getFragments().get(0);
            ((com.ctrip.implus.kit.contract.ChatContact.IChatPresenter) org.robolectric.util.ReflectionHelpers.getField(chat, "mPresenter")).checkScoreStatus(null);
            OneCallImServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            String title = ((TextView) ShadowDialog.getLatestDialog().findViewById(res.IdRes2.rate_title)).getText().toString();
            assertTrue(title, title.contains("Lily"));
        }
    }

    /** IM-03: a batch that recalls a message older than the loaded page still lists the batch's other messages. */
    @Test
    public void recallOfAnUnloadedMessageKeepsTheRestOfTheBatch() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            String history = GATE_CHANGED.replace("h1", "r1").replace("g37", "g23");
            ChatActivity page = openGroupChat(im, "g23", history);
            View list = page.findViewById(IdRes.rv_chat);
            OneCallImServer.idleUntil(() -> shows(list, "Gate changed"));
            Message recall = Message.obtain("g23", ConversationType.GROUP, TextMessage.obtain("Old note"));
            recall.setMessageId("r0");
            recall.setReadStatus(MessageReadStatus.OTHER_REVOKE);
            Message arrived = Message.obtain("g23", ConversationType.GROUP, TextMessage.obtain("Bus is here"));
            arrived.setMessageId("r2");
            arrived.setMessageDirection(MessageDirection.RECEIVE);
            arrived.setReceivedTime(System.currentTimeMillis());
            GroupChatFragment chat = (GroupChatFragment) page.getSupportFragmentManager().getFragments().get(0);
            ((com.ctrip.implus.kit.presenter.BaseChatPresenter) org.robolectric.util.ReflectionHelpers.getField(chat, "mPresenter")).onMessagesReceived(java.util.Arrays.asList(recall, arrived));
            OneCallImServer.idleUntil(() -> shows(list, "Bus is here"));
            assertTrue(shows(list, "Bus is here"));
        }
    }

    /** IM-03: the title badge of a chat opened after the conversation sync shows the unread count of the synced conversations. */
    @Test
    public void titleBadgeShowsUnreadCount() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            im.replies.put("/16037/getConversationList", "{" + OneCallImServer.OK + ",\"lastUpdateTime\":1700000000000,"
                    + "\"conversationList\":[{\"partnerId\":\"c77\",\"type\":0,\"title\":\"Hotel pickup\",\"unReadCount\":2}]}");
            openGroupChat(im, "g71", GATE_CHANGED.replace("h1", "u1").replace("g37", "g71")).finish();
            OneCallImServer.idleUntil(() -> ConversationManager.getInstance().isExists("c77"));
            Conversation group = new Conversation();
            group.setPartnerId("g71");
            group.setType(ConversationType.GROUP);
            group.setTitle("Airport run");
            ChatActivity.start(RuntimeEnvironment.getApplication(), group);
            ChatActivity page = Robolectric.buildActivity(ChatActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            TextView badge = page.findViewById(IdRes.iv_unread_count);
            OneCallImServer.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
            assertEquals("(2)", badge.getText().toString());
        }
    }

    /** Runs the main looper a while for what is posted to it. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        }
    }

    /** The text views in this tree that show the text. */
    private static int rows(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        int n = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) n += rows(((ViewGroup) view).getChildAt(i), text);
        return n;
    }

    /** The top edge on screen of the view in this tree that shows the text, or -1. */
    private static int top(View view, String text) {
        Rect shown = new Rect();
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.getGlobalVisibleRect(shown) ? shown.top : -1;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            int top = top(((ViewGroup) view).getChildAt(i), text);
            if (top >= 0) return top;
        }
        return -1;
    }

    /** True when a view in this tree shows the text within the visible window. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown() && view.getGlobalVisibleRect(new Rect());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private ChatActivity openGroupChat(LocalBackend im) throws InterruptedException {
        return openGroupChat(im, "g37", GATE_CHANGED);
    }

    /** Opens the group chat {@code gid}, whose history on the IM server is {@code history}. */
    private ChatActivity openGroupChat(LocalBackend im, String gid, String history) throws InterruptedException {
        String ok = OneCallImServer.OK;
        im.replies.put("/16037/sendMessage", "{" + ok + ",\"messageId\":\"m1\"}");
        im.replies.put("/16037/finishConversation", "{" + ok + "}");
        im.replies.put("/16037/getHistoryMessages", "{" + ok + ",\"haveRest\":false,\"messageList\":" + history + "}");
        Conversation group = new Conversation();
        group.setPartnerId(gid);
        group.setType(ConversationType.GROUP);
        group.setTitle("Airport run");
        return OneCallImServer.openChat(im, group);
    }
}
