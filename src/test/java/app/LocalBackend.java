/*
 * Runs a throwaway HTTP server on a free loopback port and points the app's backend host constants
 * at it, so a test can see what the app sends and choose what it gets back. Each request is stored
 * as its path, a space and its body. await polls those records while running the Robolectric main
 * looper, so the app's callbacks on the main thread are delivered. Tests open it with
 * try-with-resources so close stops the server.
 */
package app;

import com.preference.driver.constants.AppConstants;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/** The driver backend on this machine: records "path body" of each request, answers rcode 200 or the body in replies (HTTP 500 for paths in fail). */
public class LocalBackend implements AutoCloseable {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final Set<String> fail = new CopyOnWriteArraySet<>();
    public final Map<String, String> replies = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalBackend() throws IOException {
        // Port 0 lets the system pick a free port, which is read back when the host constants are
        // set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            requests.add(path + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = replies.getOrDefault(path, "{\"resstatus\":{\"rcode\":\"200\",\"rmsg\":\"ok\"}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(fail.contains(path) ? 500 : 200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        // Both host constants get the same address, so requests to either backend land on this
        // server.
        AppConstants.HOST_CTRIP = AppConstants.HOST_DG_CTRIP = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Waits up to 10 s (running the main looper) for a request to path; returns its body. */
    public String await(String path) throws InterruptedException {
        // 100 rounds with a 100 ms sleep each give the 10 s limit.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            for (String r : requests) {
                if (r.startsWith(path + " ")) {
                    // The request is recorded before the reply is sent, so the app handles the
                    // reply later; the short wait and the extra idle let that handling finish
                    // before the caller asserts.
                    Thread.sleep(100);
                    ShadowLooper.idleMainLooper();
                    // Drops the path and its trailing space, leaving only the body.
                    return r.substring(path.length() + 1);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no request to " + path + " in " + requests);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
