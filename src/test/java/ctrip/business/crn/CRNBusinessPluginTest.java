package ctrip.business.crn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import java.util.Collections;

import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.foundation.util.EncodeUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CRNBusinessPluginTest {
    private Object[] answer;

    @Test
    public void initGlobalHotelThenSignClientKeySignsTheRequestValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EncodeUtil.setInfo(true, activity.getApplication());
        CRNPluginManager.get().registCorePulgins(Collections.singletonList(new CRNBusinessPlugin()));

        CRNPluginManager.get().callFunction(activity, "Business", "initGlobalHotel", new JavaOnlyMap(), args -> answer = args);
        assertEquals(0, ((ReadableMap) answer[0]).getInt("status"));

        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("request_value", "orderId=42");
        CRNPluginManager.get().callFunction(activity, "Business", "getSignClientKey", params, args -> answer = args);
        assertEquals(0, ((ReadableMap) answer[0]).getInt("status"));
        String key = ((ReadableMap) answer[1]).getString("result");
        assertTrue(key, key.matches("[0-9a-f]{64}"));
    }
}
