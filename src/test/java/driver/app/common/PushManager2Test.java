package driver.app.common;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.preference.driver.DriverApplication;
import com.preference.driver.ForegroundTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.LocalBackend;
import app.res.CrnUrlConfig;
import ctrip.android.reactnative.CRNURL;

/** APP-07: a server push to a logged-in driver is acked and its dialog opens the CRN notice page. */
@RunWith(RobolectricTestRunner.class)
public class PushManager2Test {

    @After
    public void signOut() { // the session outlives the test in this JVM
        DriverApplication.getLoginEngine().reset();
    }

    @Test
    public void pushIsAckedAndShownOnNoticePage() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            DriverApplication.getLoginEngine().login("13800001111", 42, "sign", "Li", "A123", "", 1, 2, "SH", 0, "");
            // The process-wide tracker and push state outlive an earlier test's application in this JVM.
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ForegroundTracker.getInstance());
            Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            PushManager2 push = PushManager2.getInstance();
            push.setCanShowDialog(true);
            Thread.sleep(2100); // two push dialogs are at least 2 s apart, counted from first use

            push.onServerPush("{\"msgId\":\"m-81\",\"type\":\"order\",\"reference\":\"r-81\",\"form\":{\"dialog\":\"normal\"}}");

            assertTrue(backend.await("/pushArriveAck").contains("\"msgid\":\"m-81\""));
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            String url = ((CRNURL) next.getSerializableExtra("ComponentName")).getUrl();
            assertTrue(url.startsWith(CrnUrlConfig.CRN_PAGE_URL + "&data="));
            assertTrue(url.contains("r-81"));
        }
    }
}
