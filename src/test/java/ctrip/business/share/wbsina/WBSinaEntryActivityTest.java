/*
 * Registers a package named as the Weibo app so the share activity finds it installed, starts
 * WBSinaEntryActivity with share text, and waits for it to start an intent to that package
 * carrying the text. It then delivers a result with error code 0 and expects the success toast and
 * the activity finishing.
 */
package ctrip.business.share.wbsina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import res.StringRes2;

@RunWith(RobolectricTestRunner.class)
public class WBSinaEntryActivityTest {
    @Test
    public void shareSendsTheTextToWeiboAndReportsItsAnswer() throws Exception {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Installing the PackageInfo in the shadow package manager makes the package visible to
        // lookups during the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WBSinaEntryActivity.class)
                .putExtra("weibo_share_content", "Airport pickup done");
        WBSinaEntryActivity activity = Robolectric.buildActivity(WBSinaEntryActivity.class, intent).setup().get();

        Intent toWeibo = null;
        // Polls for up to five real seconds: the sleep lets work on other threads move on, and
        // each round advances the main looper by 500 ms of fake time so delayed posts run; the
        // loop stops at the first started intent, and if none comes toWeibo stays null and the
        // next line throws.
        for (long end = SystemClock.uptimeMillis() + 5000; toWeibo == null && SystemClock.uptimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            toWeibo = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        assertEquals("Airport pickup done", toWeibo.getStringExtra("_weibo_message_text"));

        // Request code 1 and result code 0 are passed; the "_weibo_resp_errcode" extra of 0 is
        // what the success toast is expected for.
        activity.onActivityResult(1, 0, new Intent().putExtra("_weibo_resp_errcode", 0));
        assertEquals(activity.getString(StringRes2.share_sdk_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
