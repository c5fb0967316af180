/*
 * Covers the report flow. One test drives ReportFragment directly and checks the fields of the
 * report request. The other starts from a chat against a LocalBackend with canned history, member
 * and report-info replies, taps the passenger's avatar, and follows the dialog's report row to the
 * report input. The restore method undoes the client init, the SOA base property and the host
 * constants after each test.
 */
package com.ctrip.implus.kit.view.widget.morepanel.report;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.OneCallImServer;
import com.ctrip.implus.kit.view.activity.ChatActivity;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.preference.driver.constants.AppConstants;

import app.LocalBackend;
import app.im.sdk.IMPlusClient;

import res.IdRes;
import res.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** IM-14: a passenger's info in a chat opens the report page; a confirmed report on a customer is sent with its reason, and the report page closes. */
@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest {
    /**
     * Captured at construction, before the test body can change the host, so restore can reset
     * both constants to it.
     */
    private final String hostBefore = AppConstants.HOST_CTRIP;

    /**
     * The client is destroyed only if it was inited, and both host constants get the single saved
     * value back.
     */
    @After
    public void restore() {
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        System.clearProperty("implus.soa.base");
        AppConstants.HOST_CTRIP = AppConstants.HOST_DG_CTRIP = hostBefore;
    }

    @Test
    public void confirmedReportIsSent() throws Exception {
        try (OneCallImServer server = new OneCallImServer()) {
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ReportFragment.Params params = new ReportFragment.Params();
            params.setCustomerId("c42");
            params.setGid("g1");
            // With report set to true the request is expected to carry flag "1".
            params.setReport(true);
            page.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ReportFragment.newInstance(params)).commitNow();
            ((EditText) page.findViewById(IdRes.et_report)).setText("rude words");
            // The action button only opens a confirm dialog; nothing is sent until tv_sure below
            // is clicked.
            page.findViewById(IdRes.tv_action).performClick();
            ShadowDialog.getLatestDialog().findViewById(IdRes.tv_sure).performClick();

            String sent = server.awaitRequest();
            // The customer id goes out as customerUid, the typed text as reason, and the flag as
            // the string "1".
            assertTrue(sent, sent.contains("\"customerUid\":\"c42\"") && sent.contains("\"reason\":\"rude words\"") && sent.contains("\"flag\":\"1\""));
            // The page closes after the server replies, so the test waits before it asserts.
            OneCallImServer.idleUntil(page::isFinishing);
            assertTrue(page.isFinishing());
        }
    }

    /** A passenger's avatar in the driver's chat opens the passenger's info, whose report row opens the report page. */
    @Test
    public void passengerInfoOpensTheReportPage() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            String ok = OneCallImServer.OK;
            // History holds one received message in group g9 from c1, so the chat shows a row with
            // c1's avatar.
            im.replies.put("/16037/getHistoryMessages", "{" + ok + ",\"haveRest\":false,\"messageList\":[{\"messageId\":\"h9\",\"partnerId\":\"g9\",\"msgType\":0,"
                    + "\"content\":\"{\\\"text\\\":\\\"Where are you\\\"}\",\"messageDirection\":\"RECEIVE\",\"conversationType\":\"GROUP\","
                    + "\"receivedTime\":1700000000000,\"messageFromId\":\"c1\",\"readStatus\":\"READ\"}]}");
            // c1 is the customer and d1 the master vendor agent; the passenger's info is opened
            // from the customer's avatar.
            im.replies.put("/16037/getGroupMembers", "{" + ok + ",\"members\":[{\"userId\":\"c1\",\"groupId\":\"g9\",\"rolesV2\":{\"identity\":\"IDENTITY_CUSTOMER\"}},"
                    + "{\"userId\":\"d1\",\"groupId\":\"g9\",\"rolesV2\":{\"identity\":\"IDENTITY_VENDOR_AGENT\",\"master\":true}}]}");
            im.replies.put("/16037/getGroupMemberInfo", "{" + ok + ",\"uid\":\"d1\",\"rolesV2Map\":{\"identity\":\"IDENTITY_VENDOR_AGENT\",\"master\":true}}");
            // Report info for c1 in g9 with flag 0; its request is checked below for the service
            // type.
            im.replies.put("/16037/getReportInformation", "{" + ok + ",\"customeruid\":\"c1\",\"gid\":\"g9\",\"sessionId\":\"s9\",\"flag\":0}");
            Conversation ride = new Conversation();
            ride.setPartnerId("g9");
            ride.setType(ConversationType.GROUP);
            ride.setDirection(ConversationDirection.B2C);
            // The biz type 1325 must come back as serviceType in the report-info request.
            ride.setBizType("1325");
            ride.setSessionId("s9");
            ChatActivity chat = OneCallImServer.openChat(im, ride);
            RecyclerView rows = chat.findViewById(IdRes.rv_chat);
            // History loads asynchronously, so the test waits until an avatar view exists in the
            // rows.
            OneCallImServer.idleUntil(() -> rows.findViewById(ViewIds.chat_image) != null);
            rows.findViewById(ViewIds.chat_image).performClick();
            // The info dialog must be both created and showing before its report row can be read.
            OneCallImServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            View report = ShadowDialog.getLatestDialog().findViewById(IdRes.lv_report);
            assertTrue(report.isShown());
            // await returns the report-info request once it arrives, and the request must carry
            // the conversation's biz type.
            assertTrue(im.await("/16037/getReportInformation").contains("\"serviceType\":\"1325\""));
            report.performClick();
            // Draining the main looper lets the report page open before its input is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // The report input is shown inside the same chat activity.
            assertTrue(chat.findViewById(IdRes.et_report).isShown());
        }
    }
}
