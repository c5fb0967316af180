/*
 * Checks that the quick-reply edit page sends a new reply to the IM server and closes, and that
 * the welcome-text input is capped. Both tests sign in, host FastReplyEditFragment in a bare
 * FragmentActivity, and drive it through its input and right menu button. The first test runs
 * inside a OneCallImServer so the request it sends can be captured and inspected.
 */
package com.ctrip.implus.kit.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.implus.OneCallImServer;


import com.ctrip.implus.lib.network.model.FastReplyGroup;


import app.im.sdk.IMPlusClient;
import res.Ids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** IM-11: a new quick reply is filed under its group on the IM server, and the edit page closes once it is stored. */
@RunWith(RobolectricTestRunner.class)
public class FastReplyEditFragmentTest {
    @Test
    public void newQuickReplyIsSavedUnderItsGroup() throws Exception {
        // The server is closed by try-with-resources when the test ends, pass or fail.
        try (OneCallImServer server = new OneCallImServer()) {
            Application app = RuntimeEnvironment.getApplication();
            // Sign-in comes before the fragment is added, since the fragment is created with a
            // signed-in client.
            OneCallImServer.signIn(app);
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            FastReplyGroup group = new FastReplyGroup();
            group.setCode("G7");
            group.setName("Pickup");
            // commitNow makes the fragment's views exist right away, so findViewById on the next
            // line finds the input.
            page.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, FastReplyEditFragment.newInstance(group, null, "", FastReplyEditFragment.CONTENT_TYPE)).commitNow();
            ((EditText) page.findViewById(Ids.fast_reply_input)).setText("I am at gate 3");
            // The right menu button is the save action that triggers the request.
            page.findViewById(Ids.tv_menu_right).performClick();

            String sent = server.awaitRequest();
            // The captured request is also the failure message, so a mismatch shows what was
            // actually sent; the group code G7 and the typed text must both be in it.
            assertTrue(sent, sent.startsWith("POST ") && sent.contains("G7") && sent.contains("I am at gate 3"));
            // Closing follows the server's reply asynchronously, so the test waits before it
            // asserts.
            OneCallImServer.idleUntil(page::isFinishing);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void welcomeTextKeepsItsLengthLimit() {
        OneCallImServer.signIn(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            page.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, FastReplyEditFragment.newInstance(null, null, "", FastReplyEditFragment.WELCOME_TYPE)).commitNow();
            EditText input = page.get().findViewById(Ids.fast_reply_input);
            // 1100 NUL chars are replaced by 'a', giving 1100 letters, which is 76 more than the
            // cap.
            input.setText(new String(new char[1100]).replace('\0', 'a'));
            // The input keeps only the first 1024 characters.
            assertEquals(1024, input.getText().length());
        } finally {
            // The activity is torn down in finally so that it does not outlive this test.
            page.pause().stop().destroy();
        }
    }
}
