/*
 * Drives the invite-member page in Robolectric against a LocalBackend that answers each request
 * path with a canned JSON reply and records the requests it gets. Each test sets the SOA base
 * property, registers the replies, signs in and starts the page through
 * InviteMemberActivity.start. The intent that start records on the shadow application is then
 * built into a live activity. The tests wait on conditions with OneCallImServer.idleUntil. The
 * @After hook destroys the IM client and clears the property so the next test begins unsigned.
 */
package com.ctrip.implus.kit.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.OneCallImServer;
import com.ctrip.implus.kit.contract.InviteMemberContract;
import com.ctrip.implus.kit.view.fragment.InviteMemberFragment;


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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** IM-17: the invite list shows the agents (the group's members only mark who is in); an agent picked from it is added to the group conversation on the IM server. */
@RunWith(RobolectricTestRunner.class)
public class InviteMemberActivityTest {
    @After
    public void restore() {
        // Destroying only when inited keeps an unsigned test from failing at teardown.
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        System.clearProperty("implus.soa.base");
    }

    @Test
    public void pickedAgentIsInvited() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            // Set before signing in, so the sign-in and the page's calls already see this base;
            // restore clears it again.
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            // The success fragment of both status objects, spliced inside the braces of every
            // reply body.
            String ok = "\"ResponseStatus\":{\"Ack\":\"Success\"},\"bizResponseStatus\":{\"resultCode\":\"Success\"}";
            // One agent, a2 "Lee", with hasMore false, so the list ends after a single row.
            im.replies.put("/16037/queryInviteList", "{" + ok + ",\"contacts\":[{\"contactId\":\"a2\",\"nick\":\"Lee\"}],\"hasMore\":false}");
            im.replies.put("/16037/addConversationMembers", "{" + ok + "}");
            // The only member is d1, not a2, so the offered agent is not already in the group.
            im.replies.put("/16037/getGroupMembers", "{" + ok + ",\"members\":[{\"userId\":\"d1\",\"userNickName\":\"Me\"}]}");
            Application app = RuntimeEnvironment.getApplication();
            // Clears a client left inited by an earlier test before signing in again.
            if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
            OneCallImServer.signIn(app);
            Conversation group = new Conversation();
            group.setPartnerId("g7");
            group.setType(ConversationType.GROUP);
            InviteMemberActivity.start(app, group);
            // start only records the intent; building it with setup() runs the activity up to
            // resumed.
            InviteMemberActivity page = Robolectric.buildActivity(InviteMemberActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
            RecyclerView list = page.findViewById(R.id.rv_result);
            // Waits until a row with its clickable item view is bound and the members request has
            // gone out.
            OneCallImServer.idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.rl_item_view) != null
                    && im.requests.toString().contains("/16037/getGroupMembers"));
            // the members' answer comes after the agent list's (the page asks for both at once)
            InviteMemberFragment picker = (InviteMemberFragment) page.getSupportFragmentManager().getFragments().get(0);
            ((InviteMemberContract.IInviteMemberPresenter) ReflectionHelpers.getField(picker, "mPresenter")).loadGroupMembers();
            // Two members requests: the page's own and the one just forced. Each recorded request
            // begins with its path followed by a space.
            OneCallImServer.idleUntil(() -> im.requests.stream().filter(r -> r.startsWith("/16037/getGroupMembers ")).count() == 2);
            // About one second in 100 ms steps, idling the main looper after each so work posted
            // from the reply's thread runs.
            for (int i = 0; i < 10; i++) { // its answer is read and shown
                Thread.sleep(100);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
            }
            // Row 0 is the one agent from the queryInviteList reply.
            assertEquals("Lee", ((TextView) list.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
            // Tapping the row selects the agent.
            list.getChildAt(0).findViewById(R.id.rl_item_view).performClick();
            // The picked agents open in the selected-list dialog, whose confirm sends the invitation.
            page.findViewById(R.id.iv_selected_arrow).performClick();
            // The confirm button is looked up in the dialog the arrow just opened.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_selected_confirm).performClick();
            // Blocks until an addConversationMembers request arrives and returns what was recorded
            // for it.
            String invite = im.await("/16037/addConversationMembers");
            // The request is the assertion message, so a failure shows what was actually sent.
            assertTrue(invite, invite.contains("\"gid\":\"g7\"") && invite.contains("\"members\":[\"a2\"]"));
            // The page finishes once the invite is answered.
            OneCallImServer.idleUntil(page::isFinishing);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void confirmAndSearchBoxShowOnThePage() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            String ok = "\"ResponseStatus\":{\"Ack\":\"Success\"},\"bizResponseStatus\":{\"resultCode\":\"Success\"}";
            im.replies.put("/16037/queryInviteList", "{" + ok + ",\"contacts\":[{\"contactId\":\"a2\",\"nick\":\"Lee\"}],\"hasMore\":false}");
            // No addConversationMembers reply is set, because this test never confirms.
            im.replies.put("/16037/getGroupMembers", "{" + ok + ",\"members\":[{\"userId\":\"d1\",\"userNickName\":\"Me\"}]}");
            Application app = RuntimeEnvironment.getApplication();
            if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
            OneCallImServer.signIn(app);
            Conversation group = new Conversation();
            group.setPartnerId("g58");
            group.setType(ConversationType.GROUP);
            InviteMemberActivity.start(app, group);
            ActivityController<InviteMemberActivity> opened = Robolectric.buildActivity(InviteMemberActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
            InviteMemberActivity page = opened.get();
            RecyclerView list = page.findViewById(R.id.rv_result);
            // Waits for the first bound row, so the page's layout is complete before sizes are
            // read.
            OneCallImServer.idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.rl_item_view) != null);
            TextView confirm = page.findViewById(R.id.tv_selected_confirm);
            assertEquals("确定", confirm.getText().toString());
            // isShown alone would pass for a zero-sized view; the size checks prove the button
            // takes up room.
            assertTrue(confirm.isShown() && confirm.getWidth() > 0 && confirm.getHeight() > 0);
            // The search box stays hidden until its icon is tapped, which puts it in the title's place.
            assertFalse(page.findViewById(R.id.et_search).isShown());
            page.findViewById(R.id.iv_invite_search).performClick();
            assertTrue(page.findViewById(R.id.et_search).isShown());
            assertFalse(page.findViewById(R.id.tv_title).isShown());
            // Tears the page down inside the try, before the backend closes, so no late answer
            // reaches a destroyed page.
            opened.pause().stop().destroy();
        }
    }
}
