package com.ctrip.implus.kit.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.OneCallImServer;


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

/** IM-18: a chat-text search asks the IM server; tapping a hit opens it as history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @After
    public void restore() {
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        System.clearProperty("implus.soa.base");
    }

    @Test
    public void chatHitOpensHistory() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            im.replies.put("/16037/searchConversations", "{\"ResponseStatus\":{\"Ack\":\"Success\"},\"contents\":[{\"partnerId\":\"c9\","
                    + "\"title\":\"Hotel pickup\",\"lastMsg\":{\"messageId\":\"m5\",\"messageDirection\":\"RECEIVE\",\"receivedTime\":1,"
                    + "\"content\":\"{\\\"text\\\":\\\"At gate 3 now\\\"}\"}}]}");
            Application app = RuntimeEnvironment.getApplication();
            if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
            OneCallImServer.signIn(app);
            SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
            EditText box = page.findViewById(IdRes.et_search_box);
            box.setText("gate 3");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(im.await("/16037/searchConversations").contains("\"keywords\":\"gate 3\""));
            RecyclerView hits = page.findViewById(IdRes.rv_chat_list);
            OneCallImServer.idleUntil(() -> hits.getChildCount() > 0);
            assertEquals("At gate 3 now", ((TextView) hits.getChildAt(0).findViewById(IdRes.tv_last_msg)).getText().toString());
            hits.getChildAt(0).performClick();
            Intent open = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(SearchDetailActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("c9", ((Conversation) open.getParcelableExtra("conversation")).getPartnerId());
            assertEquals("gate 3", open.getStringExtra("key_word"));
        }
    }
}
