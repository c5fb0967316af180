/*
 * Two React contexts share one application: a notification name registered on one is sent from the
 * other, and only the registered context should get the JS event. A name nobody registered must
 * deliver nothing. The native broadcast path must reach a LocalBroadcastManager receiver with the
 * params as intent extras.
 */
package com.lantalio.react.modules.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.lantalio.react.ReactSdk;
import com.lantalio.react.base.QRNConfigure;
import com.lantalio.react.env.EnvType;
import com.lantalio.react.env.IEnv;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadCastModuleTest {

    private static JavaOnlyMap map(String key, String value) {
        JavaOnlyMap m = new JavaOnlyMap();
        m.putString(key, value);
        return m;
    }

    @Test
    public void notificationReachesTheRegisteredPageAndNativeBroadcastCarriesParams() {
        Application app = RuntimeEnvironment.getApplication();
        // Stub env: getType gives RELEASE, boolean methods give false, and other methods give
        // their name without the first three letters.
        IEnv env = (IEnv) Proxy.newProxyInstance(IEnv.class.getClassLoader(), new Class[]{IEnv.class},
                (p, m, a) -> m.getName().equals("getType") ? EnvType.RELEASE : m.getReturnType() == boolean.class ? (Object) false : m.getName().substring(3));
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath(); // unset under Robolectric; SoLoader reads it
        ReactSdk.init(app, new QRNConfigure(env));
        ReactApplicationContext listening = new ReactApplicationContext(app);
        ReactApplicationContext sending = new ReactApplicationContext(app);
        new BroadCastModule(listening).addNotification("order-status-changed");

        BroadCastModule sender = new BroadCastModule(sending);
        sender.sendNotification("order-status-changed", map("orderId", "77"));
        // An unregistered name; the counts below show it reaches neither context.
        sender.sendNotification("bad-name", map("orderId", "78"));
        // Delivery is checked only after main-looper work has run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, listening.getJSCalls().size());
        // Each recorded JS call keeps its argument array at index 2; here that array holds the
        // event name, then the params map.
        Object[] emit = (Object[]) listening.getJSCalls().get(0)[2];
        assertEquals("order-status-changed", emit[0]);
        assertEquals("77", ((ReadableMap) emit[1]).getString("orderId"));
        // The sender did not register the name, so it gets no copy of its own notification.
        assertEquals(0, sending.getJSCalls().size());

        List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { got.add(i); }
        }, new IntentFilter("REFRESH_TASKING_LIST"));
        sender.sendNativeBroadcast("REFRESH_TASKING_LIST", map("tab", "now"));
        shadowOf(Looper.getMainLooper()).idle();
        // The params map's string entry arrives as a string extra under the same key.
        assertEquals("now", got.get(0).getStringExtra("tab"));
    }
}
