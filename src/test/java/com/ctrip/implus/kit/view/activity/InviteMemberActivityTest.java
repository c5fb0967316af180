package com.ctrip.implus.kit.view.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.OneCallImServer;


import com.ctrip.implus.lib.model.Conversation;


import com.ctrip.implus.lib.sdkenum.ConversationType;

import com.preference.driver.constants.AppConstants;

import app.LocalBackend;
import app.im.sdk.IMPlusClient;
import com.preference.driver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** IM-17: an agent picked from the invite list is added to the group conversation on the IM server. */
@RunWith(RobolectricTestRunner.class)
public class InviteMemberActivityTest {
    @After
    public void restore() {
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        System.clearProperty("implus.soa.base");
    }

    @Test
    public void pickedAgentIsInvited() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            String ok = "\"ResponseStatus\":{\"Ack\":\"Success\"},\"bizResponseStatus\":{\"resultCode\":\"Success\"}";
            im.replies.put("/16037/queryInviteList", "{" + ok + ",\"contacts\":[{\"contactId\":\"a2\",\"nick\":\"Lee\"}],\"hasMore\":false}");
            im.replies.put("/16037/addConversationMembers", "{" + ok + "}");
            Application app = RuntimeEnvironment.getApplication();
            if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
            OneCallImServer.signIn(app);
            Conversation group = new Conversation();
            group.setPartnerId("g7");
            group.setType(ConversationType.GROUP);
            InviteMemberActivity.start(app, group);
            InviteMemberActivity page = Robolectric.buildActivity(InviteMemberActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
            RecyclerView list = page.findViewById(R.id.rv_result);
            OneCallImServer.idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.rl_item_view) != null);
            list.getChildAt(0).findViewById(R.id.rl_item_view).performClick();
            // The picked agents open in the selected-list dialog, whose confirm sends the invitation.
            page.findViewById(R.id.iv_selected_arrow).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_selected_confirm).performClick();
            String invite = im.await("/16037/addConversationMembers");
            assertTrue(invite, invite.contains("\"gid\":\"g7\"") && invite.contains("\"members\":[\"a2\"]"));
            OneCallImServer.idleUntil(page::isFinishing);
            assertTrue(page.isFinishing());
        }
    }
}
