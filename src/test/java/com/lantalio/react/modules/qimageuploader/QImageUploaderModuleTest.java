/*
 * Checks QImageUploaderModule.uploadImage end to end against a local HTTP server that is set as
 * the JVM's HTTP proxy. A 400×300 PNG is written to the cache and uploaded with a quality, size
 * limits and an extra server parameter. The server's reply body must come back unchanged on the
 * success callback. The server records the requested host, the Cookie header and the raw body, so
 * the test can check that the stored cookie was sent and that the body is multipart with an
 * orderId field and a .jpg file part.
 */
package com.lantalio.react.modules.qimageuploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.webkit.CookieManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lantalio.react.base.QRNConfigure;
import com.lantalio.react.base.KeepAppQRNConfigure;
import com.lantalio.react.base.QRNRuntime;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RN-14: QRCTImageUploader.uploadImage re-encodes the image as JPEG and posts it as multipart with the page cookie. */
@RunWith(RobolectricTestRunner.class)
public class QImageUploaderModuleTest {
    @Rule public final KeepAppQRNConfigure appConfigure = new KeepAppQRNConfigure();
    private HttpServer server;

    @After
    public void tearDown() {
        // The proxy properties are JVM-wide, so they are cleared after each test; left set, later
        // plain-http requests in the same JVM would go to the stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // server is still null if the test failed before creating it; stop(0) ends without waiting
        // for open exchanges.
        if (server != null) server.stop(0);
    }

    @Test
    public void postsCompressedImageWithCookieAndHandsBackTheReply() throws Exception {
        // Capacity 2 with add: a third request would make the handler throw IllegalStateException
        // instead of blocking.
        final BlockingQueue<String> seen = new ArrayBlockingQueue<>(2);
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Through a proxy the request line carries the absolute URL, so
            // getRequestURI().getHost() gives the target host. The body is decoded as ISO-8859-1
            // so every JPEG byte maps to one char without a decoding error.
            seen.add(ex.getRequestURI().getHost() + "\n" + ex.getRequestHeaders().getFirst("Cookie") + "\n"
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            byte[] reply = "{\"url\":\"https://img.travelsite.example/1.jpg\"}".getBytes(StandardCharsets.UTF_8);
            // The declared length must equal the reply's byte count; closing the exchange
            // completes the response.
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        // m.travelsite.example is reached through this machine, as through a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Only the http.* properties are set, so only plain http URLs are sent through this
        // server.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Application app = RuntimeEnvironment.getApplication();
        // Grants read and write storage permissions before the module reads the file from the
        // cache.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QRNRuntime.getInstance().setQRNConfigure(new QRNConfigure(null));
        // The cookie is stored for the plain upload address, and the request is expected to carry
        // qrn_token=abc.
        CookieManager.getInstance().setCookie("http://m.travelsite.example/upload", "qrn_token=abc");
        File png = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        JavaOnlyMap params = new JavaOnlyMap();
        // The address is percent-encoded, while the host assertion below expects the request at
        // its decoded host.
        params.putString("serverAddress", "http%3A%2F%2Fm.travelsite.example%2Fupload");
        params.putInt("quality", 50);
        // The 400×300 source exceeds both 200 limits; the file part is expected to be named as a
        // .jpg.
        params.putInt("maxWidth", 200);
        params.putInt("maxHeight", 200);
        JavaOnlyMap serverParams = new JavaOnlyMap();
        serverParams.putString("orderId", "7");
        params.putMap("serverParams", serverParams);
        // The callbacks may run on another thread, so answers go into a blocking queue; a failure
        // is queued as "fail " plus its argument and shows up as the mismatched value.
        final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(2);
        new QImageUploaderModule(new ReactApplicationContext(app)).uploadImage("file://" + png.getPath(), params,
                args -> answers.add(args[0]), args -> answers.add("fail " + args[0]));

        // Waits up to 10 seconds for the answer; poll returns null on timeout, which fails the
        // comparison.
        assertEquals("{\"url\":\"https://img.travelsite.example/1.jpg\"}", answers.poll(10, TimeUnit.SECONDS));
        String req = seen.poll(1, TimeUnit.SECONDS);
        // The recorded request is the host, a newline, the Cookie header, a newline, then the
        // body.
        assertTrue(req, req.startsWith("m.travelsite.example\nqrn_token=abc\n"));
        // In a multipart body, a blank line (CRLF CRLF) separates a part's headers from its value,
        // and CRLF ends the value before the next boundary, so "7" framed this way is the orderId
        // value.
        assertTrue(req, req.contains("name=\"orderId\"") && req.contains("\r\n\r\n7\r\n"));
        // (?s) lets . match line breaks so the pattern scans the whole body; the file part's name
        // must be lowercase hex digits followed by .jpg.
        assertTrue(req, req.matches("(?s).*name=\"file\"; filename=\"[0-9a-f]+\\.jpg\".*"));
    }
}
