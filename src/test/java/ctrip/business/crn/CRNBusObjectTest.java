/*
 * Covers opening CRN pages through the bus and the page manager. A bus call carrying a container
 * URL with transparentBg=1 must start the transparent CRN activity. A page URL without an
 * initialPage parameter must open, stay unfinished and report itself rendered. A page that is
 * paused must forward the pause to the lifecycle listeners of its React context.
 */
package ctrip.business.crn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.LifecycleEventListener;
import com.preference.driver.crn.CRNPageManager;
import com.preference.driver.crn.CRNPages;

import bus.BusObjectRegistry;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNTransparentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CRNBusObjectTest {
    /** CTR-09: a CRN container URL with a transparent background opens the transparent page. */
    @Test
    public void crnContainerWithTransparentBackgroundOpensTheTransparentPage() {
        // The bus only knows the handlers of the registry it is given, so it is filled before any
        // call.
        BusManager.init(new BusObjectRegistry());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Bus.callData(activity, "reactnative/START_CRN_CONTAINER",
                "/rn_order/_crn_config?CRNModuleName=Order&CRNType=1&transparentBg=1&slideFromBottom=1");

        // Robolectric records started activities instead of launching them; this reads the intent
        // the bus call produced.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CRNTransparentActivity.class.getName(), started.getComponent().getClassName());
    }

    /** CTR-09: the app's own pages without an initialPage (history, feedback) open and run. */
    @Test
    public void pageWithoutInitialPageOpens() {
        CRNBaseActivity page = CRNPages.open("/rn_history/_crn_config?CRNModuleName=rn_history&CRNType=1");

        assertFalse(page.isFinishing());
        assertTrue(page.getReactInstance().getCRNInstanceInfo().isRendered);
    }

    /** CTR-09: a page that goes to the background pauses its JS host, as it resumes it in front. */
    @Test
    public void pausedPagePausesItsHost() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CRNPageManager.openCRNPage(from, "/rn_pause/_crn_config?CRNModuleName=Pause&CRNType=1");
        // The page is built by hand from the recorded intent, since starting it only recorded that
        // intent; setup takes the new activity up to resumed.
        ActivityController<CRNBaseActivity> page = Robolectric.buildActivity(CRNBaseActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the anonymous listener set the flag while the local variable
        // stays effectively final.
        boolean[] paused = {false};
        // The listener is added after setup, so only the pause below can set the flag.
        CRNPages.context(page.get()).addLifecycleEventListener(new LifecycleEventListener() {
            public void onHostResume() {}
            public void onHostPause() { paused[0] = true; }
            public void onHostDestroy() {}
        });

        page.pause();
        assertTrue(paused[0]);
        // Takes the activity on through stop and destroy so its lifecycle ends within the test.
        page.stop().destroy();
    }
}
