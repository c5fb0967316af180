/*
 * Drives the deep-link router screen with view intents on its custom scheme and reads which screen
 * it starts. An h5 link must start the web screen with the decoded url and finish the router. A
 * chat link, with the IM client torn down and its held context cleared, must start the vendor chat
 * screen, which is then built, checked for its chat list and torn down.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ctrip.implus.car.view.activity.VendorChatActivity;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.preference.driver.R;
import com.preference.driver.webview.WebActivity;

import app.im.sdk.IMPlusClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DriverSchemeActivityTest {

    /** DUI-05: an h5 deep link opens the web page of its url and the router screen closes. */
    @Test
    public void h5LinkOpensTheWebPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ctripdriver://h5?url=https%3A%2F%2Fm.example.com%2Fnotice"));
        // Only create() is run, so the routing and the finish must both happen in onCreate.
        DriverSchemeActivity activity = Robolectric.buildActivity(DriverSchemeActivity.class, link).create().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // startsWith leaves room for anything appended after the link's url; the message shows the
        // actual url on failure.
        assertTrue(started.getStringExtra("url"), started.getStringExtra("url").startsWith("https://m.example.com/notice"));
        assertTrue(activity.isFinishing());
    }

    /** APP-23: a chat link tapped on a cold start, before the IM kit has started, opens the chat page. */
    @Test
    public void imchatLinkBeforeImStartupOpensTheChat() {
        // Destroying an initialized client puts the IM kit back in its cold-start state for this
        // test.
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        Context held = ContextHolder.getContext();
        ContextHolder.setContext(null); // the IM kit's context, set when it starts
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ctripdriver://imchat?corpId=v1&userCtripUid=c1&serviceType=s1&groupId=g61"));
            Robolectric.buildActivity(DriverSchemeActivity.class, link).create();

            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(VendorChatActivity.class.getName(), started.getComponent().getClassName());
            ActivityController<VendorChatActivity> chat = Robolectric.buildActivity(VendorChatActivity.class, started).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(chat.get().findViewById(R.id.rv_chat) != null);
            chat.pause().stop().destroy();
        } finally {
            // Restores the context saved above so later tests see the state they started with.
            ContextHolder.setContext(held);
        }
    }
}
