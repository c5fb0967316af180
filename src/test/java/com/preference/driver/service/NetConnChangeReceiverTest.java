/*
 * Checks that NetConnChangeReceiver, reached through the real connectivity broadcast, reports
 * network changes to its static listeners. The test fakes an active WiFi network on the shadow
 * ConnectivityManager and registers a listener under the key "test" that records every boolean it
 * hears. Two identical broadcasts must give one true and set the current status to "WIFI".
 * Clearing the active network and broadcasting no-connectivity must then give one false.
 */
package com.preference.driver.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetConnChangeReceiverTest {

    /** Listeners hear each change of connectivity once; the current network type is tracked (WiFi first). */
    @Test
    public void connectivityChangesReachListeners() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        List<Boolean> heard = new ArrayList<>();
        // The static flag is reset so that the first broadcast counts as a change to connected,
        // whatever an earlier test left behind.
        NetConnChangeReceiver.isConnected = false;
        NetConnChangeReceiver.addNetStatusChangedListener("test", heard::add);
        try {
            // The system's broadcast reaches the receivers the manifest declares.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // A second identical broadcast must not be reported again; the final list has only one
            // true.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Broadcasts are delivered on the main looper, so nothing reaches the receiver until
            // it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("WIFI", NetConnChangeReceiver.getCurrentNetStatus());

            // With no active network and EXTRA_NO_CONNECTIVITY set, the receiver must see a drop
            // to disconnected.
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Takes no key, so it removes the listener registration this test made; the assertion
            // waits until after cleanup.
            NetConnChangeReceiver.removeStatusChangedListener();
        }
        assertEquals(List.of(true, false), heard);
    }
}
