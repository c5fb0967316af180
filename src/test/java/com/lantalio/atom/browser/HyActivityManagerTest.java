package com.lantalio.atom.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.alibaba.fastjson.JSON;
import com.lantalio.atom.browser.activity.HyWebActivity01;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.core.basectx.application.QApplication;
import com.preference.driver.hy.SchemeParseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A "hy" scheme opens the page in a pooled hybrid activity, which loads the url in its web view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QApplication.class)
public class HyActivityManagerTest {

    private static WebView webViewIn(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webViewIn(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void hySchemeOpensPooledWebActivityLoadingTheVendorPage() {
        GlobalEnv.getInstance().init(new GlobalEnv.HyConfig());
        String url = "https://m.vendor.example/order/list";
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("driverapp://hy?name=orders&type=navibar-normal&url=" + Uri.encode(url)));
        SchemeParseActivity parse = Robolectric.buildActivity(SchemeParseActivity.class, scheme).create().get();

        ShadowActivity.IntentForResult opened = shadowOf(parse).getNextStartedActivityForResult();
        assertEquals(HyWebActivity01.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(520, opened.requestCode);
        assertEquals(url, JSON.parseObject(opened.intent.getStringExtra("params")).getString("url"));
        assertTrue(parse.isFinishing());

        HyWebActivity01 page = Robolectric.buildActivity(HyWebActivity01.class, opened.intent).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(webViewIn(page.getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals(page, HyActivityManager.getInstance().getTopActivity());
    }
}
