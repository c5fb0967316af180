/*
 * Follows one request through network logging and upload, with COMMON_URL pointed at a local
 * server. A USER_GUIDE request must raise the stored net_log_count to 1 and write a log file whose
 * text, passed through Goblin.da, names the service and its 200 code. sendNetLog(true) must then
 * send a second request to the monitor path and reset the count to 0. COMMON_URL and
 * NetLogUtils.netLogStatus are static, so both are restored in finally.
 */
package com.vallalia.utils.netlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.vallalia.QunarApp;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.model.param.misc.UserGuiderParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.cache.CacheHelper;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qunar.legoOld.utils.Goblin;

@RunWith(RobolectricTestRunner.class)
public class NetLogUtilsTest {

    @Test
    public void requestIsLoggedThenUploadedAsMonitorBatch() throws Exception {
        final ServerSocket server = new ServerSocket(0);
        final List<String> requests = new CopyOnWriteArrayList<>();
        // The server answers every connection with an empty 200 and keeps looping until the socket
        // is closed in finally. The first request it records is the USER_GUIDE call and the second
        // is the upload.
        new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    byte[] buf = new byte[8192];
                    requests.add(new String(buf, 0, s.getInputStream().read(buf), "utf-8"));
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("utf-8"));
                } catch (Exception e) {
                }
            }
        }).start();
        String commonUrl = QunarAppConstants.COMMON_URL;
        QunarAppConstants.COMMON_URL = "http://127.0.0.1:" + server.getLocalPort() + "/c";
        DataUtils.putPreferences("switchNetworkLogCloseFlag", 1);
        try {
            Request.startRequest(new UserGuiderParam(), ServiceMap.USER_GUIDE, new Handler(Looper.getMainLooper()));
            // Polls up to 200 times at 25 ms, running main-looper tasks each round, until
            // net_log_count is no longer 0.
            for (int i = 0; i < 200 && DataUtils.getPreferences("net_log_count", 0) == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, DataUtils.getPreferences("net_log_count", 0));
            // The log file's name comes from the net_log_file_name preference and is resolved
            // inside the app's disk cache directory.
            String stored = new String(Files.readAllBytes(CacheHelper.getDiskCacheDir(QunarApp.getContext(),
                    DataUtils.getPreferences("net_log_file_name", "")).toPath()), "utf-8");
            String log = Goblin.da(stored);
            // Both the service tag and the HTTP code must appear; on failure the message shows the
            // whole text.
            assertTrue(log, log.contains("\"t\":\"USER_GUIDE\"") && log.contains("\"httpCode\":\"200\""));

            NetLogUtils.sendNetLog(true);
            // Waits for a second captured request, since the first one was the USER_GUIDE call.
            for (int i = 0; i < 200 && requests.size() < 2; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(requests.get(1), requests.get(1).startsWith("POST /c?qrt=p_androidmonitor"));
            assertEquals(0, DataUtils.getPreferences("net_log_count", 0));
        } finally {
            server.close();
            QunarAppConstants.COMMON_URL = commonUrl;
            // Resetting netLogStatus to NET_LOG_LOCAL keeps the upload state from carrying into
            // other tests.
            NetLogUtils.netLogStatus = NetLogUtils.NET_LOG_LOCAL;
        }
    }
}
