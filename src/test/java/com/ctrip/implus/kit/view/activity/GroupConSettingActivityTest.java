package com.ctrip.implus.kit.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.OneCallImServer;


import com.ctrip.implus.lib.model.Conversation;



import com.preference.driver.R;
import com.preference.driver.constants.AppConstants;

import app.LocalBackend;
import app.im.sdk.IMPlusClient;
import app.message.store.ConversationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** IM-16: the group settings page lists the members the IM server gives, the master first, with a delete entry for the master; the full list opens the transfer page. */
@RunWith(RobolectricTestRunner.class)
public class GroupConSettingActivityTest {
    @After
    public void restore() {
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        System.clearProperty("implus.soa.base");
    }

    @Test
    public void membersAreListedByRole() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            String ok = "\"ResponseStatus\":{\"Ack\":\"Success\"},\"bizResponseStatus\":{\"resultCode\":\"Success\"}";
            im.replies.put("/16037/getConversationList", "{" + ok + ",\"conversationList\":[{\"partnerId\":\"g7\",\"type\":\"GROUP\",\"title\":\"Airport run\"}]}");
            String members = "{" + ok + ",\"members\":[{\"userId\":\"c1\",\"rolesV2\":{\"identity\":\"IDENTITY_CUSTOMER\"}},"
                    + "{\"userId\":\"d1\",\"userNickName\":\"Me\",\"rolesV2\":{\"identity\":\"IDENTITY_VENDOR_AGENT\",\"master\":true}}]}";
            im.replies.put("/16037/getGroupMembers", members);
            im.replies.put("/16037/getGroupAdmins", members);
            Application app = RuntimeEnvironment.getApplication();
            if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
            OneCallImServer.signIn(app);
            OneCallImServer.idleUntil(() -> ConversationManager.getInstance().getConversation("g7") != null);
            GroupConSettingActivity.start(app, ConversationManager.getInstance().getConversation("g7"));
            GroupConSettingActivity page = Robolectric.buildActivity(GroupConSettingActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
            RecyclerView grid = page.findViewById(R.id.gv_members);
            OneCallImServer.idleUntil(() -> grid.getChildCount() > 0);
            assertTrue(((TextView) page.findViewById(R.id.tv_members_num)).getText().toString().contains("(2)"));
            assertEquals("Me", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
            assertEquals(3, grid.getAdapter().getItemCount());
            // Each tile stacks its avatar, the name below it and the role below the name.
            View tile = grid.getChildAt(0);
            View avatar = tile.findViewById(R.id.iv_avatar), name = tile.findViewById(R.id.tv_username);
            assertTrue(avatar.getHeight() > 0 && name.getTop() >= avatar.getBottom());
            assertTrue(tile.findViewById(R.id.tv_identity_tip).getTop() >= name.getBottom());

            // The member count opens the member list, whose transfer button opens the master's transfer page.
            page.findViewById(R.id.ll_members_num).performClick();
            OneCallImServer.idleUntil(() -> page.findViewById(R.id.rv_members) != null
                    && ((RecyclerView) page.findViewById(R.id.rv_members)).getChildCount() > 1);
            RecyclerView list = page.findViewById(R.id.rv_members);
            assertEquals("Me", ((TextView) list.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
            page.findViewById(R.id.tv_transfer_owner).performClick();
            OneCallImServer.idleUntil(() -> page.findViewById(R.id.rv_members_transfer) != null);
            assertTrue(page.findViewById(R.id.tv_confirm).isShown());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void groupTitleRowHidesWithItsText() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            String ok = "\"ResponseStatus\":{\"Ack\":\"Success\"},\"bizResponseStatus\":{\"resultCode\":\"Success\"}";
            im.replies.put("/16037/getConversationList", "{" + ok + ",\"conversationList\":[{\"partnerId\":\"g58\",\"type\":\"GROUP\",\"title\":\"Station pickup\"}]}");
            String members = "{" + ok + ",\"members\":[{\"userId\":\"d1\",\"userNickName\":\"Me\",\"rolesV2\":{\"identity\":\"IDENTITY_VENDOR_AGENT\",\"master\":true}}]}";
            im.replies.put("/16037/getGroupMembers", members);
            im.replies.put("/16037/getGroupAdmins", members);
            Application app = RuntimeEnvironment.getApplication();
            if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
            OneCallImServer.signIn(app);
            OneCallImServer.idleUntil(() -> ConversationManager.getInstance().getConversation("g58") != null);
            GroupConSettingActivity.start(app, ConversationManager.getInstance().getConversation("g58"));
            ActivityController<GroupConSettingActivity> opened = Robolectric.buildActivity(GroupConSettingActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
            GroupConSettingActivity page = opened.get();
            TextView count = page.findViewById(R.id.tv_members_num);
            OneCallImServer.idleUntil(() -> count.getText().toString().contains("(1)"));
            // Not a B2MC group: the page hides the group-title and related-order rows, their values with them.
            assertFalse(page.findViewById(R.id.tv_group_title).isShown());
            assertFalse(page.findViewById(R.id.tv_related_order).isShown());
            assertTrue(count.isShown() && count.getHeight() > 0);
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void deletingAMemberRemovesItFromTheGroup() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            String ok = "\"ResponseStatus\":{\"Ack\":\"Success\"},\"bizResponseStatus\":{\"resultCode\":\"Success\"}";
            im.replies.put("/16037/getConversationList", "{" + ok + ",\"conversationList\":[{\"partnerId\":\"g61\",\"type\":\"GROUP\",\"title\":\"Night shift\"}]}");
            String members = "{" + ok + ",\"members\":[{\"userId\":\"d1\",\"userNickName\":\"Me\",\"rolesV2\":{\"identity\":\"IDENTITY_VENDOR_AGENT\",\"master\":true}},"
                    + "{\"userId\":\"a2\",\"userNickName\":\"Agent\",\"rolesV2\":{\"identity\":\"IDENTITY_VENDOR_AGENT\"}}]}";
            im.replies.put("/16037/getGroupMembers", members);
            im.replies.put("/16037/getGroupAdmins", members);
            im.replies.put("/16037/removeSessionMembers", "{" + ok + "}");
            im.replies.put("/16037/removeGroupMembers", "{" + ok + "}");
            Application app = RuntimeEnvironment.getApplication();
            OneCallImServer.signIn(app);
            OneCallImServer.idleUntil(() -> ConversationManager.getInstance().getConversation("g61") != null);
            GroupConSettingActivity.start(app, ConversationManager.getInstance().getConversation("g61"));
            ActivityController<GroupConSettingActivity> opened = Robolectric.buildActivity(GroupConSettingActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
            GroupConSettingActivity page = opened.get();
            RecyclerView grid = page.findViewById(R.id.gv_members);
            OneCallImServer.idleUntil(() -> grid.getChildCount() == 3);
            grid.getChildAt(2).findViewById(R.id.rl_item_view).performClick(); // the delete tile
            OneCallImServer.idleUntil(() -> page.findViewById(R.id.rv_members) != null
                    && ((RecyclerView) page.findViewById(R.id.rv_members)).getChildCount() > 1);
            RecyclerView list = page.findViewById(R.id.rv_members);
            for (int i = 0; i < list.getChildCount(); i++) {
                if ("Agent".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_username)).getText().toString())) {
                    list.getChildAt(i).findViewById(R.id.rl_item_view).performClick();
                }
            }
            page.findViewById(R.id.tv_confirm).performClick();
            assertTrue(im.await("/16037/removeSessionMembers").contains("a2"));
            String removal = im.await("/16037/removeGroupMembers");
            assertTrue(removal.contains("a2") && removal.contains("d1"));
            assertFalse(im.requests.toString().contains("addGroupMembers"));
            opened.pause().stop().destroy();
        }
    }
}
