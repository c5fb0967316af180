package com.lantalio.atom.browser.patch.plugin.uploadpic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import com.lantalio.atom.browser.HyActivityManagerTest;
import com.lantalio.hy.hywebview.HyAndroidWebView;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RN-04: JS uploadImage posts the local image as multipart to the page's server and returns its serverId. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadPluginTest {
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) server.stop(0);
    }

    @Test
    public void uploadsImageAsMultipartAndAnswersServerId() throws Exception {
        final AtomicReference<String> seen = new AtomicReference<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seen.set(ex.getRequestURI().getHost() + ex.getRequestURI().getPath() + "\n" + ex.getRequestHeaders().getFirst("Cookie")
                    + "\n" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"data\":\"srv-42\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        // m.vallalia.com is reached through this machine, as through a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

        Activity activity = HyActivityManagerTest.open("https://m.vendor.example/driver/receipt");
        WebView page = HyActivityManagerTest.webViewIn(activity.getWindow().getDecorView());
        CookieManager.getInstance().setCookie("http://m.vallalia.com/", "sid=abc");
        File image = File.createTempFile("receipt", ".jpg");
        image.deleteOnExit();
        Files.write(image.toPath(), "jpeg-bytes".getBytes(StandardCharsets.UTF_8));

        ((HyAndroidWebView) shadowOf(page).getJavascriptInterface("HyBridge")).postMessage(
                "{\"handlerName\":\"uploadImage\",\"callbackId\":\"c1\",\"data\":{\"localId\":\"hylocalresource:" + image.getPath()
                        + "\",\"serverAddress\":\"http://m.vallalia.com/upload\",\"fileKey\":\"pic\",\"serverParams\":{\"orderId\":\"7\"}}}");
        String js = "";
        for (int i = 0; i < 50 && !js.contains("srv-42"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            js = String.valueOf(shadowOf(page).getLastLoadedUrl());
        }
        assertTrue(js, js.contains("srv-42"));
        String req = seen.get();
        assertTrue(req, req.startsWith("m.vallalia.com/upload\nsid=abc\n"));
        assertTrue(req, req.contains("name=\"orderId\"\r\n\r\n7\r\n"));
        assertTrue(req, req.contains("name=\"pic\"; filename=\"" + image.getName() + "\"") && req.contains("jpeg-bytes"));
    }
}
