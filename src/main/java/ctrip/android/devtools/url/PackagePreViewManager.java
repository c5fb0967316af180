/*
 * Runs the whole preview on a new thread named PackagePreview. It fetches the config with the
 * shared HTTP client, maps the reply to a PackageModel, optionally locks the product, and then
 * hands the model to PackageDownloader. The outcome reaches the callback from that worker thread
 * or from the downloader's listener.
 */
package ctrip.android.devtools.url;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.pkg.Error;
import ctrip.android.pkg.PackageDownloadListener;
import ctrip.android.pkg.PackageDownloader;
import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageUtil;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Installs a package build for preview (debug tool, scanned QR codes): the "url" parameter
 * names the preview service, whose reply describes the package ({"data":{productName, pkgId,
 * pkgURL}} or the same fields at top level); the package is downloaded and installed.
 */
public class PackagePreViewManager {
    public interface PreviewConfigCallback {
        void onFailed(String currentUri, String productVersion, String productName, String errDesc);

        void onSuccess(String currentUri, String productVersion, String productName, boolean cache, String packageBaseDirectory);
    }

    /** lock: keep the preview (automatic downloads of the product stay off). */
    public static void preView(final String uri, final Map<String, String> params, final boolean lock, final PreviewConfigCallback callback) {
        // A missing params map or "url" entry leaves this null. The request builder then throws
        // inside the worker, and the attempt ends in onFailed.
        final String configUrl = params == null ? null : params.get("url");
        new Thread(() -> {
            String name = params == null ? "" : String.valueOf(params.get("_moduleName"));
            try (Response response = CtripHTTPClientV2.getInstance().getOkHttpClient().newCall(new Request.Builder().url(configUrl).build()).execute()) {
                JSONObject reply = JSON.parseObject(response.body() == null ? "{}" : response.body().string());
                // A reply with a "data" key is unwrapped; otherwise its top-level fields are
                // mapped directly.
                JSONObject data = reply.containsKey("data") ? reply.getJSONObject("data") : reply;
                final PackageModel model = data.toJavaObject(PackageModel.class);
                // When the reply has no productName, the _moduleName parameter names the product.
                if (model.productName == null) {
                    model.productName = name;
                }
                if (lock) {
                    // The product is locked before the download starts, so it is already on the
                    // no-auto-download list when the preview gets installed.
                    ctrip.android.pkg.PackageManager.addDisableAutoDownloadList(model.productName);
                }
                PackageDownloader.getInstance().download(model, new PackageDownloadListener() {
                    @Override
                    public void onPackageDownloadCallback(PackageModel done, Error error) {
                        // Success needs both a downloaded model and a successful install.
                        // onSuccess then reports the downloaded packageID as productVersion, cache
                        // as false, and the product's hybrid module directory.
                        if (done != null && PackageInstallManager.installPackageForProduct(done.productName)) {
                            callback.onSuccess(uri, done.packageID, done.productName, false, PackageUtil.getHybridModuleDirectoryPath(done.productName));
                        } else {
                            // When the downloader gives no error, the failure is reported as
                            // "install failed".
                            callback.onFailed(uri, model.packageID, model.productName, error == null ? "install failed" : error.message);
                        }
                    }
                });
            } catch (Exception e) {
                // Catches failures before the download hand-off, such as a bad URL, a network
                // error or bad JSON. They are reported with an empty version.
                callback.onFailed(uri, "", name, String.valueOf(e));
            }
        }, "PackagePreview").start();
    }
}
