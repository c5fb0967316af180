package com.preference.driver.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetConnChangeReceiverTest {

    /** Listeners hear each change of connectivity once; the current network type is tracked (WiFi first). */
    @Test
    public void connectivityChangesReachListeners() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        List<Boolean> heard = new ArrayList<>();
        NetConnChangeReceiver.isConnected = false;
        NetConnChangeReceiver.addNetStatusChangedListener("test", heard::add);
        NetConnChangeReceiver receiver = new NetConnChangeReceiver();
        try {
            receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertEquals("WIFI", NetConnChangeReceiver.getCurrentNetStatus());

            shadowOf(cm).setActiveNetworkInfo(null);
            receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        } finally {
            NetConnChangeReceiver.removeStatusChangedListener();
        }
        assertEquals(List.of(true, false), heard);
    }
}
