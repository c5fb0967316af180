package com.vallalia.yacca.sdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.preference.driver.config.ApiConfig;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.tools.LocalBackend;
import com.vallalia.yacca.sdk.Session;
import com.vallalia.yacca.sdk.service.YaccaService;

import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionReceiverTest {

    /** QUN-15: a network change re-activates the push service; the GID it hands the app is kept and registered. */
    @Test
    public void networkChangeActivatesPushServiceAndItsGidReachesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        while (!"activce.qpush.sdk".equals(started.getAction())) started = shadowOf(app).getNextStartedService();
        assertEquals(YaccaService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);

        try (ServerSocket server = new ServerSocket(0)) {
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0}}");
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            // What YaccaService.sendTo_app broadcasts when the push link gives this device its GID.
            app.sendBroadcast(new Intent(Session.getInstance(app).getAppKey() + ".msg.qunar.push")
                    .putExtra("qpush.key.data.view", 1).putExtra("qpush.key.data", "gid-7"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("POST /qb/drivui/proxy HTTP/1.1", request.get(10, TimeUnit.SECONDS));
        }
        assertEquals("gid-7", LocalSettings.getSettingString(app, LocalSettings.Field.YACCA_GID, ""));
    }
}
