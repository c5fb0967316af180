package ctrip.business.crn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bus.RouterInitializer;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.foundation.schema.CtripSchemaUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CRNPDFPluginTest {
    private Object[] answer;

    @Test
    public void openPdfRoutesTheUrlToTheAppSchemaHandlersAndFailsWithoutUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouterInitializer.init();
        List<Object> routed = new ArrayList<>();
        CtripSchemaUtil.addSchemaHandler((context, source, url) -> routed.add(context) && routed.add(url + "|" + source));
        CRNPluginManager.get().registCorePulgins(Collections.singletonList(new CRNPDFPlugin()));

        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("url", "https://m.example.com/contract.pdf");
        params.putString("title", "Contract");
        CRNPluginManager.get().callFunction(activity, "PDF", "openPDF", params, args -> answer = args);
        assertEquals(2, routed.size());
        assertEquals(activity, routed.get(0));
        assertEquals("https://m.example.com/contract.pdf|Contract", routed.get(1));
        assertNull(answer);

        params.putString("url", "");
        CRNPluginManager.get().callFunction(activity, "PDF", "openPDF", params, args -> answer = args);
        assertEquals(-1, ((ReadableMap) answer[0]).getInt("status"));
        assertEquals("params error", ((ReadableMap) answer[0]).getString("errorDesc"));
    }
}
