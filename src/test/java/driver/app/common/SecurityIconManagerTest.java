/*
 * Checks, under Robolectric and against a LocalBackend that records requests and serves stored
 * replies, how SecurityIconManager turns a querySecuritySettings reply into the safety-centre
 * views of the current activity, and what a tap on them starts. Each test stores a reply and
 * builds an activity. It then asks the manager to load settings for an order id and a customer id,
 * and waits for the request. Next it polls the main looper until the views appear. Last, it reads
 * the CRNURL that the tap put into the next started intent.
 */
package driver.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.preference.driver.ui.view.VerticalScrollTextView;
import com.preference.driver.utils.RapidRepeatGuard;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;
import app.res.BrowserIdRes;
import app.res.CrnUrlConfig;
import ctrip.android.reactnative.CRNURL;

/** APP-13: the safety-centre icon shows the server's text; a tap opens the security centre for the order. */
@RunWith(RobolectricTestRunner.class)
public class SecurityIconManagerTest {

    @Test
    public void iconShowsTextAndOpensSecurityCentre() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The reply marks success with rcode 200 and isshow true, and its single carousel
            // entry carries both the text the scroller must show and a uri.
            backend.replies.put("/querySecuritySettings", "{\"resstatus\":{\"rcode\":\"200\"},\"isshow\":true,"
                    + "\"carousel\":[{\"text\":\"行程分享\",\"uri\":\"page_share\"}]}");
            Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

            SecurityIconManager.getInstance().loadSecuritySettings("o-5", "c-9");
            backend.await("/querySecuritySettings");
            // The views are added only after the reply is handled on the main looper. The loop
            // gives them up to 20 rounds of 100 ms, about 2 s, and idles the looper each round; if
            // they never appear, the findViewById calls below return null.
            for (int i = 0; i < 20 && activity.findViewById(BrowserIdRes.iv_secture) == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }

            VerticalScrollTextView text = activity.findViewById(BrowserIdRes.tv_btn_text);
            assertEquals("行程分享", ((TextView) text.getCurrentView()).getText().toString());
            activity.findViewById(BrowserIdRes.iv_secture).performClick();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            String url = ((CRNURL) next.getSerializableExtra("ComponentName")).getUrl();
            assertTrue(url.startsWith(CrnUrlConfig.SECURITY_CENTER_URL));
            // The order id and customer id passed to loadSecuritySettings end the url as the oid
            // and customeroid parameters, in that order.
            assertTrue(url.endsWith("&oid=o-5&customeroid=c-9"));
        }
    }

    /** APP-13: a carousel text that comes without a uri opens the bare RN page prefix. */
    @Test
    public void textWithoutUriOpensBarePrefix() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // This carousel entry has text but no uri key.
            backend.replies.put("/querySecuritySettings", "{\"resstatus\":{\"rcode\":\"200\"},\"isshow\":true,"
                    + "\"carousel\":[{\"text\":\"行程分享\"}]}");
            Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

            SecurityIconManager.getInstance().loadSecuritySettings("o-6", "c-8");
            backend.await("/querySecuritySettings");
            for (int i = 0; i < 20 && activity.findViewById(BrowserIdRes.tv_btn_text) == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            // lastCallTime is a static field, so one value is shared by every page in this JVM.
            // Zeroing it before the click keeps an earlier tap from making the guard drop this
            // one, and the finally block zeroes it again for later tests.
            Field lastTap = RapidRepeatGuard.class.getDeclaredField("lastCallTime"); // one tap guard for every page
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0);
            try {
                activity.findViewById(BrowserIdRes.tv_btn_text).performClick();
            } finally {
                lastTap.setLong(null, 0);
            }
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // Without a uri the url is the prefix alone, with nothing appended.
            assertEquals(CrnUrlConfig.CRN_URL_PREFIX, ((CRNURL) next.getSerializableExtra("ComponentName")).getUrl());
        }
    }
}
