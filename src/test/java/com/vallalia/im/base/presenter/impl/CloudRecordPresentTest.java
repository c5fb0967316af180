/*
 * Runs CloudRecordPresent against a local IM HTTP backend whose group history page holds one
 * message that is not turned into a chat message. Since nothing was shown, the next request for
 * older messages must repeat the earlier request exactly.
 */
package com.vallalia.im.base.presenter.impl;

import static org.junit.Assert.assertEquals;

import com.preference.driver.constants.AppConstants;
import com.vallalia.im.base.presenter.views.IChatView;

import java.lang.reflect.Proxy;

import app.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CloudRecordPresentTest {

    @Test
    public void groupPageWithNoMessageShownAsksForTheSameTimeAgain() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            // Overrides the "im.http" system property for this test only; the finally block clears
            // it.
            System.setProperty("im.http", AppConstants.HOST_CTRIP);
            // Not signed in to the IM server, so the page's message is not turned into a chat message.
            im.replies.put("/get_muc_msgs", "{\"ret\":true,\"data\":{\"Msg\":[{\"B\":\"<message to='g1@conference.127.0.0.1'"
                    + " type='groupchat'><body>hello</body></message>\",\"N\":\"ann\"}]}}");
            CloudRecordPresent present = new CloudRecordPresent();
            // A dynamic proxy serves as the view: getToId returns "g1" and every other call
            // returns null.
            present.setView((IChatView) Proxy.newProxyInstance(IChatView.class.getClassLoader(), new Class<?>[] {IChatView.class},
                    (proxy, method, args) -> method.getName().equals("getToId") ? "g1" : null));
            present.showMoreOldMsg(true);
            String first = im.await("/get_muc_msgs");
            // Gives the reply time to be handled off the main thread, then runs whatever it posted
            // to the main looper before the first request is cleared.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            im.requests.clear();

            present.showMoreOldMsg(true);
            assertEquals(first, im.await("/get_muc_msgs"));
        } finally {
            System.clearProperty("im.http");
        }
    }
}
