/*
 * Checks that NetConnChangeReceiver, registered at application start-up, updates its static
 * networkChecked and isWifi flags on each connectivity change. connect sets the shadow
 * ConnectivityManager's active network to a connected one of the given type. It then hands a
 * CONNECTIVITY_ACTION intent straight to each registered receiver of that class.
 */
package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetConnChangeReceiverTest {

    private void connect(Context app, int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        int registered = 0;
        // Calling onReceive directly, rather than broadcasting, runs the receiver synchronously,
        // so no looper needs draining before the flags are read.
        for (BroadcastReceiver r : shadowOf((Application) app).getReceiversForIntent(change)) {
            if (r instanceof NetConnChangeReceiver) {
                registered++;
                r.onReceive(app, change);
            }
        }
        // Exactly one match is required: none means the receiver was not registered, and two would
        // run it twice per change.
        assertEquals(1, registered);
    }

    /** QUN-26: the receiver the framework registers at start-up recomputes the wifi state on each connectivity broadcast. */
    @Test
    public void eachConnectivityChangeRecomputesTheWifiState() {
        Application app = RuntimeEnvironment.getApplication();
        connect(app, ConnectivityManager.TYPE_WIFI);
        assertTrue(NetConnChangeReceiver.networkChecked);
        assertTrue(NetConnChangeReceiver.isWifi);

        connect(app, ConnectivityManager.TYPE_MOBILE);
        // Switching to mobile must clear isWifi, showing that it is recomputed rather than only
        // ever set.
        assertFalse(NetConnChangeReceiver.isWifi);
    }
}
