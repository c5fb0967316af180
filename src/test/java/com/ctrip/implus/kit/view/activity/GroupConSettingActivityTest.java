/*
 * Each test seeds LocalBackend with a conversation list holding one group and with a member list,
 * signs in, waits until ConversationManager holds that group, and builds GroupConSettingActivity
 * from the intent start() fires. The same members JSON answers both getGroupMembers and
 * getGroupAdmins, so either request sees the same members. The tests then drive the member grid,
 * the member list, the transfer page and the delete flow by clicking views and idling the main
 * looper until a condition holds, and check the requests LocalBackend recorded.
 */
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
    /**
     * Destroys the IM client openSettings signed in and clears the service-base property so each
     * test signs in anew; no host constant is changed here, so none is restored.
     */
    @After
    public void restore() {
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        System.clearProperty("implus.soa.base");
    }

    @Test
    public void membersAreListedByRole() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            // The customer is listed first and the master, named Me, second, yet the first tile
            // must show Me.
            GroupConSettingActivity page = openSettings(im, "g7", "Airport run", "{\"userId\":\"c1\",\"rolesV2\":{\"identity\":\"IDENTITY_CUSTOMER\"}},"
                    + "{\"userId\":\"d1\",\"userNickName\":\"Me\",\"rolesV2\":{\"identity\":\"IDENTITY_VENDOR_AGENT\",\"master\":true}}").get();
            RecyclerView grid = page.findViewById(R.id.gv_members);
            OneCallImServer.idleUntil(() -> grid.getChildCount() > 0);
            // The count label shows the member total in parentheses, here 2.
            assertTrue(((TextView) page.findViewById(R.id.tv_members_num)).getText().toString().contains("(2)"));
            assertEquals("Me", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
            // Two members plus one extra tile give three adapter items.
            assertEquals(3, grid.getAdapter().getItemCount());
            // Each tile stacks its avatar, the name below it and the role below the name.
            View tile = grid.getChildAt(0);
            View avatar = tile.findViewById(R.id.iv_avatar), name = tile.findViewById(R.id.tv_username);
            // Comparing edges is only meaningful after layout; a positive avatar height shows the
            // tile has actually been laid out.
            assertTrue(avatar.getHeight() > 0 && name.getTop() >= avatar.getBottom());
            assertTrue(tile.findViewById(R.id.tv_identity_tip).getTop() >= name.getBottom());

            // The member count opens the member list, whose transfer button opens the master's transfer page.
            page.findViewById(R.id.ll_members_num).performClick();
            // The member list opens inside the same activity, so rv_members is looked up on the
            // page until it holds more than one child.
            OneCallImServer.idleUntil(() -> page.findViewById(R.id.rv_members) != null
                    && ((RecyclerView) page.findViewById(R.id.rv_members)).getChildCount() > 1);
            RecyclerView list = page.findViewById(R.id.rv_members);
            assertEquals("Me", ((TextView) list.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
            page.findViewById(R.id.tv_transfer_owner).performClick();
            OneCallImServer.idleUntil(() -> page.findViewById(R.id.rv_members_transfer) != null);
            // A shown tv_confirm marks the transfer page as on screen with its confirm action.
            assertTrue(page.findViewById(R.id.tv_confirm).isShown());
        }
    }

    /**
     * The fixed 360 by 640 dp screen gives the rows a definite size for the isShown and height
     * checks.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void groupTitleRowHidesWithItsText() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            ActivityController<GroupConSettingActivity> opened = openSettings(im, "g58", "Station pickup",
                    "{\"userId\":\"d1\",\"userNickName\":\"Me\",\"rolesV2\":{\"identity\":\"IDENTITY_VENDOR_AGENT\",\"master\":true}}");
            GroupConSettingActivity page = opened.get();
            TextView count = page.findViewById(R.id.tv_members_num);
            // Waits until the count reflects the single member, so the member reply has been
            // applied before any visibility is checked.
            OneCallImServer.idleUntil(() -> count.getText().toString().contains("(1)"));
            // Not a B2MC group: the page hides the group-title and related-order rows, their values with them.
            assertFalse(page.findViewById(R.id.tv_group_title).isShown());
            assertFalse(page.findViewById(R.id.tv_related_order).isShown());
            // The count must still take space, so hiding the title rows did not collapse the
            // members section.
            assertTrue(count.isShown() && count.getHeight() > 0);
            // Ends the activity's lifecycle inside the try, before LocalBackend closes and before
            // restore() destroys the IM client.
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void deletingAMemberRemovesItFromTheGroup() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            // Both removal calls get a success reply, because the test expects the page to make
            // both.
            im.replies.put("/16037/removeSessionMembers", "{" + OneCallImServer.OK + "}");
            im.replies.put("/16037/removeGroupMembers", "{" + OneCallImServer.OK + "}");
            ActivityController<GroupConSettingActivity> opened = openSettings(im, "g61", "Night shift",
                    "{\"userId\":\"d1\",\"userNickName\":\"Me\",\"rolesV2\":{\"identity\":\"IDENTITY_VENDOR_AGENT\",\"master\":true}},"
                    + "{\"userId\":\"a2\",\"userNickName\":\"Agent\",\"rolesV2\":{\"identity\":\"IDENTITY_VENDOR_AGENT\"}}");
            GroupConSettingActivity page = opened.get();
            RecyclerView grid = page.findViewById(R.id.gv_members);
            // Two members plus the delete tile make three children, with the delete tile last at
            // index 2.
            OneCallImServer.idleUntil(() -> grid.getChildCount() == 3);
            grid.getChildAt(2).findViewById(R.id.rl_item_view).performClick(); // the delete tile
            OneCallImServer.idleUntil(() -> page.findViewById(R.id.rv_members) != null
                    && ((RecyclerView) page.findViewById(R.id.rv_members)).getChildCount() > 1);
            RecyclerView list = page.findViewById(R.id.rv_members);
            // Clicks every row named Agent; the list holds one such row, so exactly one member is
            // picked.
            for (int i = 0; i < list.getChildCount(); i++) {
                if ("Agent".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_username)).getText().toString())) {
                    list.getChildAt(i).findViewById(R.id.rl_item_view).performClick();
                }
            }
            // Confirming must send a2 in removeSessionMembers, send a2 and d1 together in
            // removeGroupMembers, and never log any addGroupMembers request.
            page.findViewById(R.id.tv_confirm).performClick();
            assertTrue(im.await("/16037/removeSessionMembers").contains("a2"));
            String removal = im.await("/16037/removeGroupMembers");
            assertTrue(removal.contains("a2") && removal.contains("d1"));
            assertFalse(im.requests.toString().contains("addGroupMembers"));
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void signedInUserCannotPickThemselvesForDeletion() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            ActivityController<GroupConSettingActivity> opened = openSettings(im, "g62", "Day shift",
                    "{\"userId\":\"d1\",\"userNickName\":\"Me\",\"rolesV2\":{\"identity\":\"IDENTITY_VENDOR_AGENT\",\"master\":true}}");
            GroupConSettingActivity page = opened.get();
            RecyclerView grid = page.findViewById(R.id.gv_members);
            // One member plus the delete tile.
            OneCallImServer.idleUntil(() -> grid.getChildCount() == 2);
            // Meanwhile the group got another master and the signed-in driver is an ordinary agent in it.
            String answer = "{" + OneCallImServer.OK + ",\"members\":[{\"userId\":\"m9\",\"userNickName\":\"Boss\",\"rolesV2\":{\"identity\":\"IDENTITY_VENDOR_AGENT\",\"master\":true}},"
                    + "{\"userId\":\"d1\",\"userNickName\":\"Me\",\"rolesV2\":{\"identity\":\"IDENTITY_VENDOR_AGENT\"}}]}";
            // These replies replace the earlier ones after the page has loaded, so only requests
            // made from here on, such as those behind the delete list, see d1 as a plain agent.
            im.replies.put("/16037/getGroupMembers", answer);
            im.replies.put("/16037/getGroupAdmins", answer);
            grid.getChildAt(1).findViewById(R.id.rl_item_view).performClick(); // the delete tile
            OneCallImServer.idleUntil(() -> page.findViewById(R.id.rv_members) != null
                    && ((RecyclerView) page.findViewById(R.id.rv_members)).getChildCount() > 1);
            RecyclerView list = page.findViewById(R.id.rv_members);
            View me = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                if ("Me".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_username)).getText().toString())) {
                    me = list.getChildAt(i);
                }
            }
            // me is set only if a row named Me was found, so the test relies on the list showing
            // the signed-in user.
            me.findViewById(R.id.rl_item_view).performClick();
            // Picking the signed-in user must leave confirm disabled, so no removal can be
            // confirmed.
            assertFalse(page.findViewById(R.id.tv_confirm).isEnabled());
            opened.pause().stop().destroy();
        }
    }

    /** Signs in against {@code im}, which lists group {@code groupId} with these members, and opens its settings page as the chat's settings icon does. */
    private static ActivityController<GroupConSettingActivity> openSettings(LocalBackend im, String groupId, String title, String members) throws Exception {
        // Set before sign-in and cleared again by restore().
        System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
        // After sign-in, this reply is what puts the group into ConversationManager; its type is
        // given as the string GROUP.
        im.replies.put("/16037/getConversationList", "{" + OneCallImServer.OK + ",\"conversationList\":[{\"partnerId\":\"" + groupId + "\",\"type\":\"GROUP\",\"title\":\"" + title + "\"}]}");
        String answer = "{" + OneCallImServer.OK + ",\"members\":[" + members + "]}";
        im.replies.put("/16037/getGroupMembers", answer);
        im.replies.put("/16037/getGroupAdmins", answer);
        Application app = RuntimeEnvironment.getApplication();
        OneCallImServer.signIn(app);
        // start() takes the stored Conversation object, so the test waits until the sync has
        // stored it.
        OneCallImServer.idleUntil(() -> ConversationManager.getInstance().getConversation(groupId) != null);
        GroupConSettingActivity.start(app, ConversationManager.getInstance().getConversation(groupId));
        // setup() runs create through visible; the controller is returned so callers can end the
        // lifecycle themselves.
        return Robolectric.buildActivity(GroupConSettingActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
    }
}
