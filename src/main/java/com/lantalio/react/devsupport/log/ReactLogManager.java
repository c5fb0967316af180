package com.lantalio.react.devsupport.log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Applies the log filter and, once a trace is started, sends each kept line to the log server. */
public class ReactLogManager {
    private static final ReactLogManager INSTANCE = new ReactLogManager();
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private volatile LogFilter filter = new LogFilter();
    private volatile String serverUrl;
    private volatile String traceId;

    public static ReactLogManager getInstance() {
        return INSTANCE;
    }

    public void apply(LogFilter filter) {
        this.filter = filter;
    }

    public boolean accept(int priority, String tag) {
        return filter.accept(priority, tag);
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /** Starts sending, the lines marked with this device and the start time. */
    public void startTrace(String device) {
        traceId = device + "-" + System.currentTimeMillis();
    }

    /** POSTs one line ("trace priority tag: message") when a trace runs. */
    public void send(int priority, String tag, String message) {
        final String url = serverUrl, trace = traceId;
        if (url == null || trace == null) return;
        final String line = trace + " " + priority + " " + tag + ": " + message;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(line.getBytes(StandardCharsets.UTF_8));
                    }
                    conn.getResponseCode();
                    conn.disconnect();
                } catch (Exception ignored) {
                    // a lost log line is not reported
                }
            }
        });
    }
}
