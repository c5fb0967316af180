/*
 * Checks the uploadImage bridge handler end to end against a local HttpServer that plays the
 * upload host. Plain http requests to that host are steered to the server through the
 * http.proxyHost and http.proxyPort system properties. The handler is invoked on the HyBridge
 * JavaScript interface. The test then polls the main looper until the callback js carrying the
 * server's id has loaded. The proxy properties and the server are process-wide, so tearDown clears
 * and stops them after each test.
 */
package com.lantalio.atom.browser.patch.plugin.uploadpic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import com.lantalio.atom.browser.HyActivityManagerTest;
import com.lantalio.atom.browser.patch.plugin.photo.utils.QWebUtil;
import com.lantalio.hy.hywebview.HyAndroidWebView;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RN-04: JS uploadImage posts the local image as multipart to the page's server and returns its serverId. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadPluginTest {
    /**
     * Kept in a field so tearDown can stop it even when a test fails partway through.
     */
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
        // Port 0 takes any free port; the actual port is read back for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Records host, path, Cookie header and body as one newline-separated string; the host
            // can be read because a proxied request carries an absolute uri.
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
        // The cookie is set for the upload host, and the assertion below expects it to be the
        // whole Cookie header of the upload.
        CookieManager.getInstance().setCookie("http://m.vallalia.com/", "sid=abc");
        File image = File.createTempFile("receipt", ".jpg");
        image.deleteOnExit();
        Files.write(image.toPath(), "jpeg-bytes".getBytes(StandardCharsets.UTF_8));

        ((HyAndroidWebView) shadowOf(page).getJavascriptInterface("HyBridge")).postMessage(
                "{\"handlerName\":\"uploadImage\",\"callbackId\":\"c1\",\"data\":{\"localId\":\"hylocalresource:" + image.getPath()
                        + "\",\"serverAddress\":\"http://m.vallalia.com/upload\",\"fileKey\":\"pic\",\"serverParams\":{\"orderId\":\"7\"}}}");
        // The upload finishes asynchronously, so the test sleeps and idles up to 50 times, about
        // five seconds, until the loaded js contains the server's id.
        String js = "";
        for (int i = 0; i < 50 && !js.contains("srv-42"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // String.valueOf turns a null url, before anything has loaded, into "null", so
            // contains never throws.
            js = String.valueOf(shadowOf(page).getLastLoadedUrl());
        }
        assertTrue(js, js.contains("srv-42"));
        String req = seen.get();
        // The localId carried the hylocalresource: prefix, yet the file was found and sent under
        // its own name.
        assertTrue(req, req.startsWith("m.vallalia.com/upload\nsid=abc\n"));
        // Each serverParams entry becomes its own multipart part; the CRLF framing is matched
        // exactly.
        assertTrue(req, req.contains("name=\"orderId\"\r\n\r\n7\r\n"));
        assertTrue(req, req.contains("name=\"pic\"; filename=\"" + image.getName() + "\"") && req.contains("jpeg-bytes"));
    }

    /** A large picture is shrunk and compressed at the quality the page asks for. */
    @Test
    public void largeImageIsCompressedAtTheRequestedQuality() throws Exception {
        final AtomicReference<byte[]> seen = new AtomicReference<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seen.set(ex.getRequestBody().readAllBytes());
            byte[] reply = "{\"data\":\"srv-43\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

        Activity activity = HyActivityManagerTest.open("https://m.vendor.example/driver/receipt");
        WebView page = HyActivityManagerTest.webViewIn(activity.getWindow().getDecorView());
        File image = File.createTempFile("photo", ".jpg");
        image.deleteOnExit();
        // A 1600x1200 picture of seeded random colours is larger than the 800 bound used below and
        // compresses poorly, so a missed resize or quality change shows in the bytes.
        BufferedImage big = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(7);
        for (int y = 0; y < 1200; y++) for (int x = 0; x < 1600; x++) big.setRGB(x, y, random.nextInt(0xFFFFFF));
        ImageIO.write(big, "jpg", image);

        ((HyAndroidWebView) shadowOf(page).getJavascriptInterface("HyBridge")).postMessage(
                "{\"handlerName\":\"uploadImage\",\"callbackId\":\"c2\",\"data\":{\"localId\":\"" + image.getPath()
                        + "\",\"serverAddress\":\"http://m.vallalia.com/upload\",\"quality\":\"low\"}}");
        String js = "";
        for (int i = 0; i < 50 && !js.contains("srv-43"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            js = String.valueOf(shadowOf(page).getLastLoadedUrl());
        }
        assertTrue(js, js.contains("srv-43"));
        // The expected bytes are built the way the test takes low quality to work: a thumbnail
        // bounded by 800, compressed as JPEG at quality 40.
        ByteArrayOutputStream low = new ByteArrayOutputStream();
        QWebUtil.getThumbnail(image, 800).compress(Bitmap.CompressFormat.JPEG, 40, low);
        // ISO-8859-1 maps each byte to one char, so binary JPEG data survives as text and can be
        // searched; the trailing CRLF and dashes require the image to be the whole part.
        String body = new String(seen.get(), StandardCharsets.ISO_8859_1);
        assertTrue(body.contains(new String(low.toByteArray(), StandardCharsets.ISO_8859_1) + "\r\n--"));
    }
}
