package com.preference.driver.http;

import android.content.Context;

import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HttpDNS: init looks up the backend's address off the calling thread (FallbackRequestThread); the
 * clients made here open their connections to the address found for a host name instead of the one
 * the system resolver gives (ClientConnManager / HostRewritingConnectionOperator).
 */
public final class HttpClientFactory {

    /** 每个探测请求的连接/读取超时 */
    private static final int PROBE_TIMEOUT = 5 * 1000;
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    private static volatile HttpClientFactory instance;

    /** host name -> address answered by HttpDNS */
    private final Map<String, String> addresses = new ConcurrentHashMap<String, String>();

    public static HttpClientFactory getInstance() {
        if (instance == null) {
            synchronized (HttpClientFactory.class) {
                if (instance == null) {
                    instance = new HttpClientFactory();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        new FallbackRequestThread(this, context.getApplicationContext()).start();
    }

    /**
     * Probes the IP-address URL and the host-name URL of one lookup at once. Returns true as soon as
     * one of them answered an address, false when both failed or the wait timed out.
     */
    boolean queryHttpDns(Context context, String ipUrl, String hostUrl) {
        boolean[] done = new boolean[1];
        AtomicInteger pending = new AtomicInteger(2);
        synchronized (done) {
            new ProbeThreadA(this, context, ipUrl, done, pending).start();
            new ProbeThreadB(this, context, hostUrl, done, pending).start();
            long end = System.currentTimeMillis() + 2 * PROBE_TIMEOUT;
            long left;
            while (!done[0] && pending.get() > 0 && (left = end - System.currentTimeMillis()) > 0) {
                try {
                    done.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return done[0];
        }
    }

    /**
     * Asks one HttpDNS URL (path /version/host/type) and keeps the first address of its answer for
     * that host. Returns whether an address was found.
     */
    static boolean probeUrl(HttpClientFactory factory, Context context, String url) {
        HttpURLConnection conn = null;
        try {
            String[] path = new URL(url).getPath().split("/");
            if (path.length < 3) {
                return false;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(PROBE_TIMEOUT);
            conn.setReadTimeout(PROBE_TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            Matcher m = IPV4.matcher(out.toString("utf-8"));
            if (!m.find()) {
                return false;
            }
            factory.addresses.put(path[2], m.group());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The address HttpDNS gave for host, or null when it has none. */
    String resolve(String host) {
        return host == null ? null : addresses.get(host);
    }

    /** A client whose connections go to the HttpDNS address of their host where there is one. */
    public DefaultHttpClient newHttpClient(int timeout) {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        return new DefaultHttpClient(new ClientConnManager(this, params, schemeRegistry), params);
    }
}
