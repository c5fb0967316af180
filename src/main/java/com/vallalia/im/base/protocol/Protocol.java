/*
 * Builds URLs for the IM http server and runs each request on a shared pool. The steps are url,
 * then request, then send, then deliver. url adds the user id, the optional https key and a query
 * to the configured base address. request sends the call, parses the JSON reply with Gson into the
 * requested type (optionally only one member of it), and deliver posts either onCompleted or
 * onFailure to the main thread. A request with a JSON body is sent as POST and one without as GET.
 */
package com.vallalia.im.base.protocol;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.vallalia.im.base.XmppPlugin.IMLogic;
import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.common.QunarIMApp;
import com.vallalia.im.base.jsonbean.IPAddressResult;
import com.vallalia.im.base.jsonbean.InviteInfo;
import com.vallalia.im.base.jsonbean.SearchUserResult;
import com.vallalia.im.base.util.JsonUtils;
import com.vallalia.im.base.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls to the IM http server (IMConfiguration.getHttpUrl). Requests run on a small pool; the
 * JSON reply is parsed with Gson into the callback's type and handed over on the main thread.
 */
public class Protocol {
    private static final String TAG = "Protocol";
    /**
     * Three threads are shared by every API call, so at most three requests run at once and later
     * ones queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    /** Friend requests of the user since time (milliseconds). */
    public static void getInviteInfo(String userId, long time, ProtocolCallback.UnitCallback<InviteInfo> callback) {
        // The time is sent in seconds, e.g. 90500 ms becomes 90.
        String query = "user=" + encode(userId) + "&time=" + (time / 1000L);
        get("get_invite_info", query, InviteInfo.class, callback);
    }

    /** The client's own public IP address as the server sees it. */
    public static void getOwnIpAddress(ProtocolCallback.UnitCallback<IPAddressResult> callback) {
        get("get_user_ip", null, IPAddressResult.class, callback);
    }

    /** Users of any domain whose name matches the keyword. */
    public static void crossDomainSearchUser(String keyword, ProtocolCallback.UnitCallback<SearchUserResult> callback) {
        get("search_user", "keyword=" + encode(keyword), SearchUserResult.class, callback);
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String parseStream(InputStream in) throws IOException {
        // Reads until read returns 0 or -1, and the finally block closes the stream even when
        // reading fails.
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    static String encode(String value) {
        try {
            // A null value is encoded as an empty string, and spaces become "+", e.g. "a b" gives
            // a+b.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** The API url with the user and https key every call carries. */
    static String url(String path, String query) {
        // Example: with base ending without "/", path get_user_ip, user id "a b", no key and no
        // query, the result is the base plus "/get_user_ip?u=a+b".
        String base = IMLogic.instance().getConfiguration().getHttpUrl();
        StringBuilder url = new StringBuilder(base);
        if (!base.endsWith("/")) {
            url.append('/');
        }
        url.append(path).append("?u=").append(encode(CurrentPreference.getInstance().getUserId()));
        String key = IMLogic.instance().getConfiguration().getHttpsKey();
        if (!TextUtils.isEmpty(key)) {
            url.append("&k=").append(encode(key));
        }
        // The query is appended as given, so its values must already be encoded by the caller, as
        // getInviteInfo and crossDomainSearchUser do.
        if (!TextUtils.isEmpty(query)) {
            url.append('&').append(query);
        }
        return url.toString();
    }

    static <T> void get(String path, String query, Type type, ProtocolCallback.UnitCallback<T> callback) {
        // A null body makes send use GET.
        request(url(path, query), null, type, null, callback);
    }

    static <T> void post(String path, Object body, Type type, ProtocolCallback.UnitCallback<T> callback) {
        // The body object is serialised with the shared Gson, so maps and lists become JSON
        // objects and arrays.
        request(url(path, null), JsonUtils.getGson().toJson(body), type, null, callback);
    }

    /**
     * Sends the request; when dataField is set, that member of the reply object is parsed
     * instead of the whole reply.
     */
    static <T> void request(final String url, final String jsonBody, final Type type, final String dataField,
                            final ProtocolCallback.UnitCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // ok is true only when both the request and parsing succeed; a null result can
                // still come with ok true when the reply is JSON null or lacks dataField.
                T result = null;
                boolean ok = false;
                try {
                    String text = send(url, jsonBody);
                    JsonElement json = JsonParser.parseString(text);
                    if (dataField != null) {
                        // When the reply is not an object, or has no such member, json becomes
                        // null and the callback gets null.
                        json = json.isJsonObject() ? json.getAsJsonObject().get(dataField) : null;
                    }
                    result = json == null ? null : JsonUtils.getGson().<T>fromJson(json, type);
                    ok = true;
                } catch (Exception e) {
                    // Any failure, such as a non-2xx code, an I/O error or bad JSON, is logged and
                    // turns into onFailure.
                    LogUtil.e(TAG, "request failed: " + url, e);
                }
                deliver(callback, ok, result);
            }
        });
    }

    private static <T> void deliver(final ProtocolCallback.UnitCallback<T> callback, final boolean ok, final T result) {
        // With no callback the request still runs; only the delivery is skipped.
        if (callback == null) {
            return;
        }
        // Each request yields exactly one callback, always on the main thread.
        QunarIMApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onCompleted(result);
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    private static String send(String url, String jsonBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The configured TIMEOUT is used for both connecting and reading, in milliseconds as
        // HttpURLConnection expects.
        int timeout = IMLogic.instance().getConfiguration().TIMEOUT();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try {
            // Only a non-null body turns the request into a POST; otherwise HttpURLConnection
            // keeps its default GET.
            if (jsonBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(jsonBody.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // A code outside 200 to 299 is thrown, so request reports it as a failure.
            if (code < 200 || code >= 300) {
                throw new IOException("http " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            // disconnect runs in finally, whether the request succeeds or throws.
            connection.disconnect();
        }
    }
}
