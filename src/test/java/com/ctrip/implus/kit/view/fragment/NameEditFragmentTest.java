/*
 * Checks that the nickname edit page sends the new name to the IM server and then closes. The test
 * signs in, opens NameEditFragment with the old name "Old", types a new one, and taps the right
 * menu button. It then reads the request that OneCallImServer captured and waits for the page to
 * finish.
 */
package com.ctrip.implus.kit.view.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.implus.OneCallImServer;




import app.im.sdk.IMPlusClient;
import ImkitR.IdRes;
import res.Ids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** IM-19: the agent's new nickname is saved to the IM server, and the edit page closes once it is stored. */
@RunWith(RobolectricTestRunner.class)
public class NameEditFragmentTest {
    @Test
    public void newNicknameIsSaved() throws Exception {
        // Closing the server in try-with-resources stops it even when an assertion fails.
        try (OneCallImServer server = new OneCallImServer()) {
            Application app = RuntimeEnvironment.getApplication();
            OneCallImServer.signIn(app);
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow attaches the fragment at once, so its nickname input can be looked up
            // straight away.
            page.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, NameEditFragment.newInstance("Old", null)).commitNow();
            ((EditText) page.findViewById(IdRes.nick_name_input)).setText("Driver7");
            page.findViewById(Ids.tv_menu_right).performClick();

            // awaitRequest blocks until the page's save request reaches the server.
            String sent = server.awaitRequest();
            // The request must be a POST and must carry the new nickname.
            assertTrue(sent, sent.startsWith("POST ") && sent.contains("Driver7"));
            // Finishing waits on the server's reply, so the test idles until it happens.
            OneCallImServer.idleUntil(page::isFinishing);
            assertTrue(page.isFinishing());
        }
    }
}
