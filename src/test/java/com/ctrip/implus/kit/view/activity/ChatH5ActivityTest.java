/*
 * Builds ChatH5Activity with Robolectric from an explicit Intent carrying the extras h5_ext_url
 * and h5_ext_title, then reads the title TextView and the url the WebView shadow last loaded. The
 * two tests differ only in whether the url extra is present.
 */
package com.ctrip.implus.kit.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import res.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** IM-22: the IM kit's H5 page (no caller in the program: opened directly) shows its title and loads its page. */
@RunWith(RobolectricTestRunner.class)
public class ChatH5ActivityTest {
    @Test
    public void pageShowsTitleAndLoadsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatH5Activity.class)
                .putExtra("h5_ext_url", "http://127.0.0.1/help").putExtra("h5_ext_title", "帮助");
        ChatH5Activity page = Robolectric.buildActivity(ChatH5Activity.class, intent).setup().get();
        assertEquals("帮助", ((TextView) page.findViewById(IdRes.tv_title)).getText().toString());
        assertEquals("http://127.0.0.1/help", shadowOf((WebView) page.findViewById(IdRes.h5_webview)).getLastLoadedUrl());
    }

    @Test
    public void pageWithoutUrlLoadsThePortal() {
        // Only the title extra is set, so the page has to pick a url without being given one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatH5Activity.class).putExtra("h5_ext_title", "帮助");
        ChatH5Activity page = Robolectric.buildActivity(ChatH5Activity.class, intent).setup().get();
        // This literal is the url the page loads when h5_ext_url is absent; if that default
        // changes, this expectation must change with it.
        assertEquals("http://m.portal.example/html5/", shadowOf((WebView) page.findViewById(IdRes.h5_webview)).getLastLoadedUrl());
    }
}
