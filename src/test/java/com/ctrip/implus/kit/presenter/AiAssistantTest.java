/*
 * Opens a B2O group chat through OneCallImServer.openChat against a local backend that reports the
 * session as ROBOT and returns two input predictions. Typing "pickup" must send a prediction
 * request carrying the text, group id and session id, and then show exactly two rows in the tip
 * list. Tapping the first row must send that question to the robot with the MATCH command and hide
 * the list. The @After step destroys the client, clears the IM base and restores both host
 * constants.
 */
package com.ctrip.implus.kit.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** IM-12: in a robot-served chat, typed text asks the IM server for related questions, shown above the input; a tapped question goes to the robot. */
@RunWith(RobolectricTestRunner.class)
public class AiAssistantTest {
    /**
     * Captured at instance construction, before the backend runs.
     */
    private final String hostBefore = AppConstants.HOST_CTRIP;

    @After
    public void restore() {
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        System.clearProperty("implus.soa.base");
        AppConstants.HOST_CTRIP = AppConstants.HOST_DG_CTRIP = hostBefore;
    }

    @Test
    public void relatedQuestionsShowAndGoToRobot() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            String ok = OneCallImServer.OK;
            // ROBOT mode is what the page reads before it offers predictions in this test.
            im.replies.put("/16037/getSessionStatus", "{" + ok + ",\"mode\":\"ROBOT\"}");
            im.replies.put("/16037/getInputPredictions", "{" + ok + ",\"predictions\":[{\"question\":\"Where is the pickup point\",\"keyWord\":\"pickup\"},{\"question\":\"Change pickup time\",\"keyWord\":\"pickup\"}]}");
            im.replies.put("/16037/sendAIChatMessage", "{" + ok + ",\"status\":{\"code\":0},\"msgId\":\"a1\"}");
            Conversation chat = new Conversation();
            chat.setPartnerId("g7");
            chat.setType(ConversationType.GROUP);
            // B2O direction and session s9 set the ids the prediction and AI requests must carry.
            chat.setDirection(ConversationDirection.B2O);
            chat.setSessionId("s9");
            ChatActivity page = OneCallImServer.openChat(im, chat);
            // Typing before the session status is known would skip the robot path.
            im.await("/16037/getSessionStatus");

            ((EditText) page.findViewById(IdRes.chat_input)).setText("pickup");
            // Advances 300 ms of looper time after the text change, so work posted with a delay up
            // to that runs.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            String asked = im.await("/16037/getInputPredictions");
            // The request text is the failure message, so a missing field shows what was sent.
            assertTrue(asked, asked.contains("\"text\":\"pickup\"") && asked.contains("\"groupId\":\"g7\"") && asked.contains("\"sessionId\":\"s9\""));
            // The tip list is found and counted afresh each round, since it may not exist yet.
            OneCallImServer.idleUntil(() -> page.findViewById(IdRes.rv_input_tip) != null
                    && ((RecyclerView) page.findViewById(IdRes.rv_input_tip)).getChildCount() == 2);
            RecyclerView list = page.findViewById(IdRes.rv_input_tip);
            assertTrue(list.isShown() && list.getChildCount() == 2);

            // The first row holds the first prediction, "Where is the pickup point".
            list.getChildAt(0).performClick();
            String ai = im.await("/16037/sendAIChatMessage");
            // The tapped question text and the same group and session ids go to the robot, with
            // MATCH as its command.
            assertTrue(ai, ai.contains("Where is the pickup point") && ai.contains("\"groupId\":\"g7\"") && ai.contains("\"sessionId\":\"s9\"")
                    && ai.contains("\"robotCommand\":\"MATCH\""));
            // The tip list is hidden once a question has been sent.
            assertFalse(list.isShown());
        }
    }
}
