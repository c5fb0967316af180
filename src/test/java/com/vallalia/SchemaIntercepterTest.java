package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.vallalia.constants.QunarAppConstants;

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

        intercepter.interceptUri(page, Uri.parse("qunaraphonewap://publicApi/closeme?resultCode=-1"));
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
    }
}
