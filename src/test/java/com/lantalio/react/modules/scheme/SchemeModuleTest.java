/*
 * Checks SchemeModule.sendScheme with the common scheme proxy installed. It starts a VIEW intent
 * for the URI, for a result, and copies the params as string extras. The p_adr_clear_top entry
 * becomes FLAG_ACTIVITY_CLEAR_TOP instead of an extra. When the activity result is fed back
 * through the context, JS gets ret true with the result extras under data. The context is resumed
 * on a built activity so the started intent can be read from it and its result fed back.
 */
package com.lantalio.react.modules.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.lantalio.react.base.CommonSchemeModuleProxy;
import com.lantalio.react.base.QRNConfigure;
import com.lantalio.react.base.KeepAppQRNConfigure;
import com.lantalio.react.base.QRNRuntime;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SchemeModuleTest {
    @Rule public final KeepAppQRNConfigure appConfigure = new KeepAppQRNConfigure();

    @Test
    public void sendSchemeOpensUriClearTopAndAnswersWithThePageResult() {
        // QRNRuntime is a singleton, so this configure, with CommonSchemeModuleProxy as its scheme
        // proxy, is what the module sees.
        QRNRuntime.getInstance().setQRNConfigure(new QRNConfigure(null).setSchemeModuleProxy(new CommonSchemeModuleProxy()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        List<ReadableMap> answers = new ArrayList<>();
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("orderId", "5");
        params.putBoolean("p_adr_clear_top", true);

        // The third argument is null; the answer is expected on the fourth.
        new SchemeModule(context).sendScheme("driverapp://order/detail", params, null, args -> answers.add((ReadableMap) args[0]));

        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, opened.intent.getAction());
        assertEquals("driverapp://order/detail", opened.intent.getDataString());
        assertEquals("5", opened.intent.getStringExtra("orderId"));
        assertFalse(opened.intent.hasExtra("p_adr_clear_top"));
        // Masks out the clear-top bit alone, since the intent may carry other flags too.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Feeds back a RESULT_OK carrying a price extra under the same request code the module
        // started with, so the result reaches this call's pending answer.
        context.onActivityResult(activity, opened.requestCode, Activity.RESULT_OK, new Intent().putExtra("price", "12.5"));
        assertEquals(true, answers.get(0).getBoolean("ret"));
        assertEquals("12.5", answers.get(0).getMap("data").getString("price"));
    }
}
