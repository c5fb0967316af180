/*
 * Robolectric tests of the search flow. SearchActivity takes a keyword and lists conversation
 * hits, and SearchSpecificActivity is the chat-text and nickname search with paging.
 * SearchDetailActivity shows a hit's history. A LocalBackend answers each request path with the
 * reply currently stored in its map, so a test can swap a reply between steps and later requests
 * get the new one. searchFor and searchChats type a keyword and fire the IME search action, and
 * idleUntil waits until the condition holds. Rows are checked through text found in their view
 * trees or through the adapter's data list.
 */
package com.ctrip.implus.kit.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.OneCallImServer;


import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerViewAdapter;
import com.ctrip.implus.lib.model.Conversation;



import com.preference.driver.constants.AppConstants;

import app.LocalBackend;
import app.im.sdk.IMPlusClient;
import res.IdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** IM-18: a chat-text search asks the IM server; tapping a hit opens it as history, also from the chat-text search page; the history comes from the IM server. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /** One conversation hit whose last message holds "gate 3". */
    private static final String GATE_3_HIT = "{\"ResponseStatus\":{\"Ack\":\"Success\"},\"contents\":[{\"partnerId\":\"c9\",\"direction\":\"B2C\","
            + "\"title\":\"Hotel pickup\",\"lastMsg\":{\"messageId\":\"m5\",\"messageDirection\":\"RECEIVE\",\"receivedTime\":1,"
            + "\"content\":\"{\\\"text\\\":\\\"At gate 3 now\\\"}\"}}]}";

    @After
    public void restore() {
        // Leaves no signed-in client for the next test.
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        System.clearProperty("implus.soa.base");
    }

    @Test
    public void chatHitOpensHistory() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            Application app = RuntimeEnvironment.getApplication();
            SearchActivity page = searchFor(im, GATE_3_HIT, "gate 3");
            // The keyword goes to the server as the "keywords" field of searchConversations.
            assertTrue(im.await("/16037/searchConversations").contains("\"keywords\":\"gate 3\""));
            RecyclerView hits = page.findViewById(IdRes.rv_chat_list);
            OneCallImServer.idleUntil(() -> hits.getChildCount() > 0);
            // The row shows the text field inside the last message's content JSON, not the raw
            // JSON string.
            assertEquals("At gate 3 now", ((TextView) hits.getChildAt(0).findViewById(IdRes.tv_last_msg)).getText().toString());
            // The tap only records the intent; nothing opens until the test builds it.
            hits.getChildAt(0).performClick();
            Intent open = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(SearchDetailActivity.class.getName(), open.getComponent().getClassName());
            // The hit travels as the "conversation" parcelable and the keyword as "key_word".
            assertEquals("c9", ((Conversation) open.getParcelableExtra("conversation")).getPartnerId());
            assertEquals("gate 3", open.getStringExtra("key_word"));

            // Stored before the history page is built, so its first history request gets this
            // reply.
            im.replies.put("/16037/getHistoryMessages", "{\"ResponseStatus\":{\"Ack\":\"Success\"},\"haveRest\":false,\"messageList\":[{\"messageId\":\"m6\","
                    + "\"partnerId\":\"c9\",\"msgType\":0,\"content\":\"{\\\"text\\\":\\\"Bus 12 leaves\\\"}\",\"messageDirection\":\"RECEIVE\",\"receivedTime\":2}]}");
            // Second route to the same history: through the chat-text search page instead of the
            // main list.
            RecyclerView chatHits = searchChats(app, page, "gate 3");
            chatHits.findViewById(IdRes.rl_item_view).performClick();
            SearchDetailActivity history = Robolectric.buildActivity(SearchDetailActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
            // The history request names the conversation as "groupId".
            assertTrue(im.await("/16037/getHistoryMessages").contains("\"groupId\":\"c9\""));
            RecyclerView rows = history.findViewById(IdRes.rv_chat);
            // The text is searched for through the whole list view tree, so its place in the row
            // layout does not matter.
            OneCallImServer.idleUntil(() -> shows(rows, "Bus 12 leaves"));
            assertTrue(shows(rows, "Bus 12 leaves"));
        }
    }

    /** A hit whose conversation has no last message still shows as a row, on the search page and on the chat-text search page. */
    @Test
    public void hitWithoutLastMessageShows() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            Application app = RuntimeEnvironment.getApplication();
            // This hit has a displayName but no lastMsg and no title.
            SearchActivity page = searchFor(im, "{\"ResponseStatus\":{\"Ack\":\"Success\"},\"contents\":[{\"partnerId\":\"c31\",\"direction\":\"B2C\","
                    + "\"displayName\":\"Airport run\"}]}", "airport");
            RecyclerView hits = page.findViewById(IdRes.rv_chat_list);
            OneCallImServer.idleUntil(() -> hits.getChildCount() > 0);
            // The row shows the displayName.
            assertTrue(shows(hits, "Airport run"));

            RecyclerView chatHits = searchChats(app, page, "airport");
            // A row is bound on the chat-text page too, so the missing last message does not drop
            // the hit there.
            assertTrue(chatHits.findViewById(IdRes.rl_item_view) != null);
        }
    }

    @Test
    public void searchWithoutHitsHidesEarlierHits() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            // The first search uses the one-hit reply, so the chat result block becomes visible.
            SearchActivity page = searchFor(im, GATE_3_HIT, "gate 3");
            EditText box = page.findViewById(IdRes.et_search_box);
            View chatHits = page.findViewById(IdRes.ll_user_chat_result);
            View results = page.findViewById(IdRes.nsv_search_result);
            OneCallImServer.idleUntil(() -> results.getVisibility() == View.VISIBLE); // the first reply came
            assertEquals(View.VISIBLE, chatHits.getVisibility());

            // The next search gets an empty contents array.
            im.replies.put("/16037/searchConversations", "{\"ResponseStatus\":{\"Ack\":\"Success\"},\"contents\":[]}");
            box.setText("gate 9");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Waits for the second request and for the block to hide. Checking only visibility
            // could pass before the new search had even gone out.
            OneCallImServer.idleUntil(() -> im.requests.stream().anyMatch(r -> r.contains("\"keywords\":\"gate 9\"")) && chatHits.getVisibility() != View.VISIBLE);
            // GONE is asserted, not INVISIBLE, so the block no longer takes up space.
            assertEquals("no hit of the earlier keyword stays listed", View.GONE, chatHits.getVisibility());
        }
    }

    @Test
    public void nicknameSearchLoadsNextPage() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            // First page: ten hits, n0 to n9.
            im.replies.put("/16037/searchConversations", nicks(0, 10));
            Application app = RuntimeEnvironment.getApplication();
            if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
            OneCallImServer.signIn(app);
            // Opens the specific search page directly in mode 1 with "Lee", and the nicks replies
            // answer it.
            Intent open = new Intent(app, SearchSpecificActivity.class).putExtra("search_mode", 1).putExtra("key_word", "Lee");
            ActivityController<SearchSpecificActivity> page = Robolectric.buildActivity(SearchSpecificActivity.class, open).setup();
            try {
                RecyclerView rows = page.get().findViewById(IdRes.crv_search_result);
                // The adapter is null until the first reply is bound, so it is checked before the
                // rows are counted.
                OneCallImServer.idleUntil(() -> rows.getAdapter() != null && shown(rows) == 10);
                assertEquals(10, shown(rows));

                // Second page: three hits, n10 to n12.
                im.replies.put("/16037/searchConversations", nicks(10, 3));
                // onLoadMore is called directly instead of scrolling the list to its end.
                page.get().onLoadMore();
                OneCallImServer.idleUntil(() -> shown(rows) == 13);
                assertEquals(13, shown(rows));
                // 10 + 3 rows, so index 12 is the last hit of the second page, which shows the
                // page was appended and not replaced.
                assertEquals("n12", ((Conversation) ((CustomRecyclerViewAdapter<?>) rows.getAdapter()).getObject(12)).getPartnerId());
            } finally {
                // Destroyed even when an assertion fails, so no pending reply reaches a dead page.
                page.pause().stop().destroy();
            }
        }
    }

    /** Signs in, has the conversation search answer with the reply, and searches for the keyword on the search page. */
    private static SearchActivity searchFor(LocalBackend im, String reply, String keyword) {
        System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
        im.replies.put("/16037/searchConversations", reply);
        OneCallImServer.signIn(RuntimeEnvironment.getApplication());
        // Built without an intent; the page starts with an empty box.
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = page.findViewById(IdRes.et_search_box);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return page;
    }

    /** Opens the chat-text search from the search page, searches for the keyword and waits for a hit row. */
    private static RecyclerView searchChats(Application app, SearchActivity page, String keyword) throws Exception {
        // The "search chats" entry on the search page records the intent for the chat-text page.
        page.findViewById(IdRes.tv_search_chat).performClick();
        SearchSpecificActivity chats = Robolectric.buildActivity(SearchSpecificActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        EditText chatBox = chats.findViewById(IdRes.et_search_box);
        chatBox.setText(keyword);
        chatBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView chatHits = chats.findViewById(IdRes.crv_search_result);
        // Waits for any bound row; callers then check or tap that first row.
        OneCallImServer.idleUntil(() -> chatHits.findViewById(IdRes.rl_item_view) != null);
        return chatHits;
    }

    private static int shown(RecyclerView rows) {
        // Counts the adapter's data list, not the bound child views, so rows scrolled off screen
        // still count.
        return ((CustomRecyclerViewAdapter<?>) rows.getAdapter()).getDataList().size();
    }

    private static String nicks(int from, int count) {
        // Builds a nickname-search reply. nicks(10, 3) gives hits n10, n11 and n12, titled "Lee
        // 10" to "Lee 12", each with message id m plus its index and the text "Hi".
        StringBuilder json = new StringBuilder("{\"ResponseStatus\":{\"Ack\":\"Success\"},\"nicks\":[");
        for (int i = from; i < from + count; i++) {
            // A comma goes before every entry except the first, so the JSON array stays valid.
            if (i > from) json.append(',');
            json.append("{\"partnerId\":\"n").append(i).append("\",\"direction\":\"B2C\",\"title\":\"Lee ").append(i).append("\",\"lastMsg\":{\"messageId\":\"m").append(i)
                    .append("\",\"messageDirection\":\"RECEIVE\",\"receivedTime\":1,\"content\":\"{\\\"text\\\":\\\"Hi\\\"}\"}}");
        }
        return json.append("]}").toString();
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the displayed text exactly, so a partial match fails.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        // Depth-first over the children, returning at the first match; a view that is not a group
        // has no children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
