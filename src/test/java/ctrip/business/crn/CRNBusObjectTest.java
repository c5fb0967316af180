package ctrip.business.crn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import bus.BusObjectRegistry;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.reactnative.CRNTransparentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CRNBusObjectTest {
    @Test
    public void crnContainerWithTransparentBackgroundOpensTheTransparentPage() {
        BusManager.init(new BusObjectRegistry());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Bus.callData(activity, "reactnative/START_CRN_CONTAINER",
                "/rn_order/_crn_config?CRNModuleName=Order&CRNType=1&transparentBg=1&slideFromBottom=1");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CRNTransparentActivity.class.getName(), started.getComponent().getClassName());
    }
}
