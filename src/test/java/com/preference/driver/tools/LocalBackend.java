/*
 * Plays a backend that answers one HTTP request on a ServerSocket the caller owns and keeps open.
 * The work runs asynchronously on the common pool. It reads the request head and discards the
 * body, writes a 200 reply holding the given JSON, and completes the future with the request line.
 * Callers trigger the request in the app, then call get with a timeout.
 */
package com.preference.driver.tools;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A one-request backend on this machine: answers the next request with a JSON body, yields its request line. */
public final class LocalBackend {
    private LocalBackend() {
    }

    public static CompletableFuture<String> answerOnce(ServerSocket server, String json) {
        return CompletableFuture.supplyAsync(() -> {
            // accept blocks until a client connects; try-with-resources closes the connection
            // after the reply.
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                StringBuilder head = new StringBuilder();
                while (!head.toString().endsWith("\r\n\r\n")) head.append((char) in.read());
                // Matching ignores case, and the body length comes from Content-Length. The body
                // is read and dropped, or nothing is read when the header is absent.
                Matcher m = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
                in.readNBytes(m.find() ? Integer.parseInt(m.group(1)) : 0);
                byte[] b = json.getBytes(StandardCharsets.UTF_8);
                OutputStream out = s.getOutputStream();
                // Content-Length counts UTF-8 bytes, not chars; for example "国贸" is 2 chars but 6
                // bytes.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + b.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(b);
                out.flush();
                // Returns the first line only, for example "POST /qb/drivui/proxy HTTP/1.1".
                return head.substring(0, head.indexOf("\r\n"));
            } catch (Exception e) {
                // Wrapping lets the future complete exceptionally, so the caller's get throws
                // ExecutionException instead of hanging.
                throw new RuntimeException(e);
            }
        });
    }
}
