package ctrip.business.crn.module;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppNativeCRNEventModuleTest {
    @Test
    public void appEventsReachJsUntilTheModuleIsTornDown() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        AppNativeCRNEventModule module = new AppNativeCRNEventModule(context);
        module.addEventListener("orderChanged");

        CtripEventCenter.getInstance().sendMessage("orderChanged", new JSONObject("{\"id\":7}"));
        assertEquals(1, context.getJSCalls().size());
        Object[] args = (Object[]) context.getJSCalls().get(0)[2];
        assertEquals("orderChanged", args[0]);
        assertEquals("{\"id\":7}", ((ReadableMap) args[1]).getString("data"));

        module.invalidate();
        CtripEventCenter.getInstance().sendMessage("orderChanged", new JSONObject());
        assertEquals(1, context.getJSCalls().size());
    }
}
