/*
 * Checks that quitting a group chat ends its service. With a local IM server signed in,
 * GroupModule.quitGroup on the group conversation with session s1 must POST finishConversation,
 * and the request must carry that session id.
 */
package app.bridge;

import static org.junit.Assert.assertTrue;

import com.ctrip.implus.OneCallImServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupModuleTest {
    @Test
    public void quitGroupEndsTheServiceOfTheGroup() throws Exception {
        try (OneCallImServer server = new OneCallImServer()) {
            OneCallImServer.signIn(RuntimeEnvironment.getApplication());
            Map<String, Object> conv = new HashMap<>();
            conv.put("partnerId", "g1@conference");
            conv.put("sessionId", "s1");
            Map<String, Object> params = new HashMap<>();
            params.put("conv", conv);
            // A null callback is passed: only the outgoing request is checked.
            new GroupModule().quitGroup(params, null);

            // Blocks until the server has recorded a request.
            String sent = server.awaitRequest();
            assertTrue(sent, sent.startsWith("POST /16037/finishConversation ") && sent.contains("s1"));
        }
    }
}
