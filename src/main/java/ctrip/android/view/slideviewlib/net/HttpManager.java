/*
 * Sends one captcha call as JSON and reports it through a single HttpCallback. When the app has
 * registered a network hook in CheckLoginConfig, the call is handed to that hook, and the hook's
 * three outcomes are mapped onto the callback's code scheme. Otherwise the call goes out as a
 * blocking POST on the calling thread, which is why SlideVerifyDialog calls it from a worker
 * thread.
 */
package ctrip.android.view.slideviewlib.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ctrip.android.view.slideviewlib.CheckLoginConfig;
import ctrip.android.view.slideviewlib.INetworkProvider;

/**
 * Sends captcha calls: through the app's network hook when one is set, else as a plain JSON
 * POST. The callback runs on the calling thread or the hook's thread.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void jsonPost(String url, String json, final HttpCallback<String> callback) {
        CheckLoginConfig.INetWorkConfig netWorkConfig = CheckLoginConfig.getInstance().getNetWorkConfig();
        if (netWorkConfig != null) {
            netWorkConfig.onNetWorkIntercept(url, json, new INetworkProvider() {
                @Override
                public void onSuccess(String result) {
                    callback.onResponse(result, 0, null, null);
                }

                @Override
                public void onFail(int code, String message) {
                    // A hook failure that reports code 0 becomes -1, so the callback never sees a
                    // failure carrying the success code.
                    callback.onResponse(null, code == 0 ? -1 : code, message, null);
                }

                @Override
                public void onNetWorkError(Exception e) {
                    // A null exception gives a null message.
                    callback.onResponse(null, -1, e == null ? null : e.getMessage(), e);
                }
            });
            // The hook now owns the call; no direct request is sent.
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // The body is encoded as UTF-8 to match the charset named in the Content-Type header.
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = connection.getResponseCode();
            // Any status other than 200 is passed on as the code, together with the status
            // message; for example, a 500 reaches the callback as code 500 with a null body.
            if (status != HttpURLConnection.HTTP_OK) {
                callback.onResponse(null, status, connection.getResponseMessage(), null);
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            // Copies the response in 4 KB chunks until the stream ends.
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            callback.onResponse(new String(buffer.toByteArray(), StandardCharsets.UTF_8), 0, null, null);
        } catch (Exception e) {
            // Any exception, such as a malformed URL, a timeout after 15 seconds or an I/O error,
            // becomes code -1 with the exception's message.
            callback.onResponse(null, -1, e.getMessage(), e);
        } finally {
            // Runs on every path, including the early return on a non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
