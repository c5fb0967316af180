/*
 * Tests SchemaIntercepter.interceptUri on publicApi URIs against a WebView in
 * QunarIntroductionActivity. Answers to the page are read as the shadow WebView's last loaded URL:
 * a javascript:qunarcb call that names the API and carries a JSON object. closeme is expected to
 * finish the host with the given result code. The second test checks that login-cookie calls are
 * answered or applied only when the page's loaded URL is on the login's own domain.
 */
package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.vallalia.constants.QunarAppConstants;
import com.vallalia.utils.uc.UCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchemaIntercepterTest {

    @Test
    public void publicApiAnswersThePageAndClosesTheScreen() {
        QunarIntroductionActivity host = Robolectric.setupActivity(QunarIntroductionActivity.class);
        WebView page = new WebView(host);
        SchemaIntercepter intercepter = new SchemaIntercepter(host);

        intercepter.interceptUri(page, Uri.parse("qunaraphonewap://publicApi/pushGetIds"));
        String js = shadowOf(page).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:qunarcb('pushGetIds' , {"));
        assertTrue(js, js.contains("\"pid\":\"" + QunarAppConstants.COMMON_DIP + "\""));

        // resultCode -1 is the value of Activity.RESULT_OK, which the assertion below expects as
        // the host's result.
        intercepter.interceptUri(page, Uri.parse("qunaraphonewap://publicApi/closeme?resultCode=-1"));
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
    }

    /** A page of another site neither reads nor replaces the login cookies; a page of the login's own domain reads them. */
    @Test
    public void loginCookiesGoOnlyToTheirOwnDomain() {
        QunarIntroductionActivity host = Robolectric.setupActivity(QunarIntroductionActivity.class);
        UCUtils.getInstance().saveQcookie("Q1");
        WebView page = new WebView(host);
        SchemaIntercepter intercepter = new SchemaIntercepter(host);

        // A Robolectric WebView only records the URL given to loadUrl, and that recorded URL is
        // the page address the intercepter is expected to judge.
        page.loadUrl("https://pages.example/offer");
        intercepter.interceptUri(page, Uri.parse("qunaraphonewap://publicApi/loginInfo"));
        intercepter.interceptUri(page, Uri.parse("qunaraphonewap://publicApi/synLoginForTouch?q=Q2"));
        // The page's own URL still being the last one loaded means neither call loaded a
        // javascript reply, and the cookie still being Q1 means q=Q2 was not saved.
        assertEquals("https://pages.example/offer", shadowOf(page).getLastLoadedUrl());
        assertEquals("Q1", UCUtils.getInstance().getQcookie());

        page.loadUrl("https://touch.vallalia.com/account");
        intercepter.interceptUri(page, Uri.parse("qunaraphonewap://publicApi/loginInfo"));
        String js = shadowOf(page).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:qunarcb('loginInfo' , {") && js.contains("\"qcookie\":\"Q1\""));
    }
}
