package com.lantalio.react.deprecated;

import android.webkit.WebResourceResponse;

import com.lantalio.react.bridge.QJSBundleLoader;
import com.lantalio.hy.res.HyResInitializer;
import com.lantalio.hy.res.HybridManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches JS bundles: from the offline package (QP) of the hybrid id when it holds the bundle URL,
 * else over HTTP.
 */
public class BundleLoaderUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Hears whether an offline package holds a bundle. */
    public interface QPLoadCallback {
        void hasQp(String purl, String bundleString);

        void noQp(String error);
    }

    /** Whether an offline package of this (android) hybrid id is installed. */
    public static boolean useJSPatch(String adrHybridId) {
        return HybridManager.getInstance().getHybridInfoById(adrHybridId) != null;
    }

    /** Reads the bundle at url from the offline package of adrHybridId. */
    public static void getStringFormQP(String adrHybridId, String url, QPLoadCallback callback) {
        String bundle = readFromQP(url);
        if (bundle != null) callback.hasQp(url, bundle);
        else callback.noQp("no bundle " + url + " in offline package " + adrHybridId);
    }

    /** The offline package first, then the network. */
    public static void getStringFromUrl(String adrHybridId, final String url, final JSBundleLoaderListener listener) {
        String bundle = readFromQP(url);
        if (bundle != null) {
            listener.onJSBundleLoaderSuccess(QJSBundleLoader.createBundleFromString(bundle, url, false));
            return;
        }
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onJSBundleLoaderFailure("load bundle " + url + " failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    if (response.body() != null) response.body().close();
                    listener.onJSBundleLoaderFailure("load bundle " + url + " failed: HTTP " + response.code());
                    return;
                }
                listener.onJSBundleLoaderSuccess(QJSBundleLoader.createBundleFromString(response.body().string(), url, false));
            }
        });
    }

    /** Asks the offline-package service to update the packages (the given one among them). */
    public static void sendQpUpdateRequest(String adrHybridId) {
        HyResInitializer initializer = HyResInitializer.getInstance(null);
        if (initializer != null) initializer.sendUpdateRequest();
    }

    private static String readFromQP(String url) {
        WebResourceResponse res = HybridManager.getInstance().getResByUrl(url);
        if (res == null || res.getData() == null) return null;
        try (InputStream in = res.getData()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
