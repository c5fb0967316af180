/*
 * Signs driver d1 in against a local backend whose agent-info and conversation-list replies are
 * preset, then opens VendorConActivity with "with_back". The main looper is run first until the
 * list view exists and then until its adapter has rows. The first row must be the single server
 * conversation, and the request log must show agent info asked for uid d1. The @After step leaves
 * no signed-in client, IM base property or changed host constants for later tests.
 */
package com.ctrip.implus.car.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.OneCallImServer;

import com.ctrip.implus.kit.adapter.GroupConListAdapter;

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

/** IM-01: the agent workbench opened with a back button lists the group conversations the IM server returns. */
@RunWith(RobolectricTestRunner.class)
public class VendorConActivityTest {
    /**
     * Read when JUnit builds the test instance, so before the test body or the backend can touch
     * it.
     */
    private final String hostBefore = AppConstants.HOST_CTRIP;

    @After
    public void restore() {
        // Destroying only when inited avoids tearing down a client that was never set up.
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        System.clearProperty("implus.soa.base");
        // Both host constants are reset to the one value captured at construction.
        AppConstants.HOST_CTRIP = AppConstants.HOST_DG_CTRIP = hostBefore;
    }

    @Test
    public void workbenchListsServerConversations() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            // Same base form, host plus trailing slash, that OneCallImServer.openChat sets; it has
            // to be in place before signIn below.
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            // Same text as OneCallImServer.OK.
            String ok = "\"ResponseStatus\":{\"Ack\":\"Success\"},\"bizResponseStatus\":{\"resultCode\":\"Success\"}";
            im.replies.put("/16037/getAgentInfo", "{" + ok + ",\"agentInfo\":{\"uid\":\"d1\",\"nickName\":\"Driver\"}}");
            // Exactly one conversation is listed, so adapter position 0 is the only row to check.
            im.replies.put("/16037/getConversationList", "{" + ok + ",\"conversationList\":[{\"partnerId\":\"g2\",\"title\":\"Ops group\",\"type\":1}]}");
            Application app = RuntimeEnvironment.getApplication();
            OneCallImServer.signIn(app);
            VendorConActivity.start(app, "with_back");
            VendorConActivity page = Robolectric.buildActivity(VendorConActivity.class,
                    Shadows.shadowOf(app).getNextStartedActivity()).setup().get();

            // The list view may only be attached after setup, so the looper is idled until it can
            // be found.
            OneCallImServer.idleUntil(() -> page.findViewById(IdRes.rv_conversation_list) != null);
            RecyclerView list = page.findViewById(IdRes.rv_conversation_list);
            GroupConListAdapter adapter = (GroupConListAdapter) list.getAdapter();
            // The adapter fills only after the server answers, hence the second wait.
            OneCallImServer.idleUntil(() -> !adapter.getDataList().isEmpty());
            Conversation shown = adapter.getObject(0);
            // The request log is the failure message, so a wrong title shows what the page
            // actually asked for.
            assertEquals(im.requests.toString(), "Ops group", shown.getTitle());
            // Entries are matched as path, a space, then the exact body, so extra fields in the
            // agent-info body would fail this.
            assertTrue(im.requests.toString(), im.requests.contains("/16037/getAgentInfo {\"uid\":\"d1\"}"));
        }
    }
}
