/*
 * Sends push messages through NativeInnerNotificationManager.pushMessage and checks the banner
 * shown over the screen at the top of ActivityStack. Over a FragmentActivity the banner is a
 * fragment tagged PushMessageDialogFragment. Clicking it starts CRNBaseActivity with the push's
 * uri and params encoded into the CRN url, and the fragment is then removed. Over a plain Activity
 * the banner is a Dialog that closes after DISMISS_DELAY. Each test pushes its own screen onto
 * ActivityStack so the manager has a screen in front.
 */
package com.preference.driver.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.common.ActivityStack;
import app.res.BrowserIdRes;
import com.preference.driver.R;
import com.preference.driver.data.response.ctrip.PushMessageInfo;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNURL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** DUI-24: an in-app push drops a banner over the screen in front; tapping it opens the RN transfer page. */
@RunWith(RobolectricTestRunner.class)
public class NativeInnerNotificationManagerTest {

    @Test
    public void bannerShowsThePushAndOpensItsPage() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set on the activity before setup(), so it is in place when the activity
        // creates its window and when the banner inflates over it.
        controller.get().setTheme(R.style.appThemeCompat);
        FragmentActivity activity = controller.setup().get();
        ActivityStack.pushActivity(activity); // as the application does for every created screen

        Map<String, Object> params = new HashMap<>();
        params.put("title", "新订单提醒");
        params.put("content", "您有一个预约单即将出发");
        params.put("uri", "orderDetail");
        params.put("params", "oid=42");
        PushMessageInfo.Event event = new PushMessageInfo.Event();
        event.setParams(params);
        PushMessageInfo message = new PushMessageInfo();
        message.setEvent(event);
        NativeInnerNotificationManager.pushMessage(message);
        // Running queued main-thread work lets the banner be added before it is looked up.
        ShadowLooper.idleMainLooper();

        Fragment banner = activity.getSupportFragmentManager().findFragmentByTag("PushMessageDialogFragment");
        assertEquals("新订单提醒", ((TextView) banner.getView().findViewById(BrowserIdRes.titleText)).getText().toString());
        assertEquals("您有一个预约单即将出发", ((TextView) banner.getView().findViewById(BrowserIdRes.messageText)).getText().toString());

        banner.getView().performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CRNBaseActivity.class.getName(), next.getComponent().getClassName());
        String url = ((CRNURL) next.getSerializableExtra("ComponentName")).getUrl();
        // The params value is URL-encoded inside the url, so "oid=42" becomes oid%3D42 next to
        // initialPage=halfScreenTransfer and targetUri=orderDetail. The url doubles as the failure
        // message.
        assertTrue(url, url.contains("initialPage=halfScreenTransfer&targetParams=oid%3D42&targetUri=orderDetail"));
        ShadowLooper.idleMainLooper();
        // Once the looper has run, the fragment is no longer added, so the tap also dismissed the
        // banner.
        assertTrue(!banner.isAdded());
    }

    /** Over a screen without fragments the banner closes by itself a while after it shows. */
    @Test
    public void bannerOverAPlainScreenClosesByItself() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(R.style.appThemeCompat);
        Activity activity = controller.setup().get();
        ActivityStack.pushActivity(activity);

        // An empty PushMessageInfo is enough here; only showing and the timed close are checked.
        NativeInnerNotificationManager.pushMessage(new PushMessageInfo());
        ShadowLooper.idleMainLooper();
        // Over a plain Activity the banner is a Dialog, so it is fetched through ShadowDialog
        // instead of a fragment manager.
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        // Advancing one second past DISMISS_DELAY runs the scheduled close.
        ShadowLooper.idleMainLooper(NativeInnerNotificationManagerKt.DISMISS_DELAY + 1000, TimeUnit.MILLISECONDS);
        assertFalse(banner.isShowing());
    }
}
