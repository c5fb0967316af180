/*
 * Builds a list of product and package id pairs, posts it to the newest-packages service and hands
 * each returned model to PackageDownloader. The app-start path reports what the APK ships and
 * installs every package whose download succeeds. The dynamic .so path reports the downloaded copy
 * and passes results to the caller's listener with a timeout. Both share query, which applies the
 * per-product block list and the requested priority.
 */
package ctrip.android.pkg;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.pkg.util.PackageUtil;

/**
 * Asks the package service ("package/json/getNewestPackages" on the SOA gateway, body
 * {"packages":[{"productName","pkgId"}]}, reply {"packages":[model...]}) for packages newer than
 * those on the device and downloads them; automatic downloads can be switched off whole or per
 * product (debug tool).
 */
public class PackageManager {
    public static final String NEWEST_PACKAGES_PATH = "package/json/getNewestPackages";
    /**
     * Volatile so a change from the debug tool is seen on any thread. It stops only
     * requestAndDownloadNewestPackagesIfNeed, not the dynamic .so path.
     */
    private static volatile boolean disableAutoDownload;
    private static final Set<String> disableAutoDownloadList = new CopyOnWriteArraySet<>();

    public static void setDisableAutoDownload(boolean disable) {
        disableAutoDownload = disable;
    }

    public static void addDisableAutoDownloadList(String productName) {
        disableAutoDownloadList.add(productName);
    }

    public static void requestAndDownloadNewestPackagesIfNeed() {
        if (disableAutoDownload) {
            return;
        }
        JSONArray have = new JSONArray();
        Map<String, PackageModel> apk = PackageUtil.inAppPackageInfoDict();
        for (String product : apk.keySet()) {
            JSONObject item = new JSONObject();
            item.put("productName", product);
            item.put("pkgId", PackageUtil.inAppFullPkgIdForProduct(product));
            have.add(item);
        }
        // This listener runs once per finished download. A null model (an error, or nothing newer)
        // installs nothing.
        query(have, new PackageDownloadListener() {
            @Override
            public void onPackageDownloadCallback(PackageModel model, Error error) {
                if (model != null) {
                    PackageInstallManager.installPackageForProduct(model.productName);
                }
            }
        }, PackageModel.QueuePriority.Normal, null);
    }

    /** Downloads the newest package of one dynamic .so product; the listener gets the result (timeout in ms). */
    public static void downloadNewestPackageForDynamicSo(String productName, long timeout, PackageModel.QueuePriority priority, PackageDownloadListener listener) {
        JSONArray have = new JSONArray();
        JSONObject item = new JSONObject();
        item.put("productName", productName);
        PackageDynamicSoManager.DynamicPackageInfo info = PackageDynamicSoManager.getPkginfoFromDownload(productName);
        // With no downloaded copy, the pkgId is sent as an empty string.
        item.put("pkgId", info == null ? "" : info.pkgId);
        have.add(item);
        // The long timeout is boxed here; the app-start path passes null and keeps the request's
        // default timeout.
        query(have, listener, priority, timeout);
    }

    private static void query(JSONArray have, final PackageDownloadListener listener, final PackageModel.QueuePriority priority, Long timeout) {
        Map<String, Object> body = new HashMap<>();
        body.put("packages", have);
        CTHTTPRequest<JSONObject> request = CTHTTPRequest.buildHTTPRequest(NEWEST_PACKAGES_PATH, body, JSONObject.class);
        if (timeout != null) {
            request.timeout(timeout);
        }
        CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<JSONObject>() {
            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                JSONArray list = response.responseBean == null ? null : response.responseBean.getJSONArray("packages");
                // A null bean, a missing packages array or an empty one all report code 0, which
                // here means nothing newer rather than a failure.
                if (list == null || list.isEmpty()) {
                    if (listener != null) listener.onPackageDownloadCallback(null, new Error(0, "no newer package"));
                    return;
                }
                boolean started = false;
                for (int i = 0; i < list.size(); i++) {
                    PackageModel model = list.getObject(i, PackageModel.class);
                    if (model == null || disableAutoDownloadList.contains(model.productName)) {
                        continue;
                    }
                    // Every model takes the caller's priority, overwriting any priority parsed
                    // from the reply.
                    model.queuePriority = priority;
                    // The same listener is shared by every download, so it can be called once per
                    // model. For a product already downloading, download returns without calling
                    // it.
                    PackageDownloader.getInstance().download(model, listener);
                    started = true;
                }
                // Only when every model was null or blocked does the listener get a single code 0
                // report.
                if (!started && listener != null) {
                    listener.onPackageDownloadCallback(null, new Error(0, "no package to download"));
                }
            }

            @Override
            public void onError(CTHTTPError<? extends CTHTTPRequest> error) {
                // Transport and service errors pass on the HTTP status code and the exception
                // text.
                if (listener != null) listener.onPackageDownloadCallback(null, new Error(error.statusCode, String.valueOf(error.exception)));
            }
        });
    }
}
