/*
 * Supplies the business-side settings that the hybrid WebView layer asks for: the plugin list for
 * each web view, extra HTTP headers and init parameters carrying accessibility, privacy and
 * recommendation flags, current-activity tracking, and PDF downloads. Many hooks return fixed
 * values or do nothing. A download flows from downloadFile to downloadWithPermission to
 * downloadPdf. Below Android Q it first goes through a StoragePermissionCallback, which re-enters
 * through downloadAfterPermission once write-storage permission is granted. HybridInitializer
 * builds the single instance and passes it to HybridConfigV2.init.
 */
package hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.basebusiness.utils.DownloadFileManager;
import ctrip.android.bus.Bus;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5v2.HybridConfigV2;
import ctrip.android.view.h5v2.HybridDefaultBusinessConfigV2;
import ctrip.android.view.h5v2.plugin.H5AdSdkPlugin;
import ctrip.android.view.h5v2.plugin.H5BusinessPlugin;
import ctrip.android.view.h5v2.plugin.H5DownloaderPlugin;
import ctrip.android.view.h5v2.plugin.H5EncryptPlugin;
import ctrip.android.view.h5v2.plugin.H5EventPlugin;
import ctrip.android.view.h5v2.plugin.H5FilePlugin;
import ctrip.android.view.h5v2.plugin.H5HyAppPlugin;
import ctrip.android.view.h5v2.plugin.H5HyBusinessPlugin;
import ctrip.android.view.h5v2.plugin.H5HyLogPlugin;
import ctrip.android.view.h5v2.plugin.H5HyNavigatorPlugin;
import ctrip.android.view.h5v2.plugin.H5HySharePlugin;
import ctrip.android.view.h5v2.plugin.H5HyToolPlugin;
import ctrip.android.view.h5v2.plugin.H5HyWebViewPlugin;
import ctrip.android.view.h5v2.plugin.H5ImagePlugin;
import ctrip.android.view.h5v2.plugin.H5LogPlugin;
import ctrip.android.view.h5v2.plugin.H5NavBarPlugin;
import ctrip.android.view.h5v2.plugin.H5NetworkPlugin;
import ctrip.android.view.h5v2.plugin.H5PagePlugin;
import ctrip.android.view.h5v2.plugin.H5PermissionPlugin;
import ctrip.android.view.h5v2.plugin.H5Plugin;
import ctrip.android.view.h5v2.plugin.H5ScreenPlugin;
import ctrip.android.view.h5v2.plugin.H5SharePlugin;
import ctrip.android.view.h5v2.plugin.H5StoragePlugin;
import ctrip.android.view.h5v2.plugin.H5UBTPlugin;
import ctrip.android.view.h5v2.plugin.H5UtilPlugin;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.business.plugin.h5.H5AlbumPluginV2;
import ctrip.business.plugin.h5.H5VideoPluginV2;
import ctrip.business.videoupload.plugin.H5VideoUploadPluginV2;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridBusinessConfig extends HybridDefaultBusinessConfigV2 {

    /**
     * Package-private, so instances come only from this package, as in HybridInitializer.
     */
    HybridBusinessConfig() {
    }

    @Override
    public void getMessageBoxMsgStatus(Context context, boolean flag, HybridConfigV2.MessageBoxStatusCallback callback) {
    }

    @Override
    public void clearMessageBoxMsg() {
    }

    @Override
    public boolean getEnableWebviewZoom() {
        return false;
    }

    @Override
    public void checkToSetCookie() {
    }

    @Override
    public void correctCurrentActivity(CtripBaseActivity activity) {
        FoundationContextHolder.correctCurrentActivity(activity);
    }

    @Override
    public Activity getCurrentActivity() {
        return FoundationContextHolder.getCurrentActivity();
    }

    @Override
    public Map<String, String> getAdditionalHttpHeaders(String url) {
        // Builds on the parent's headers; a null from the parent becomes an empty map so the put
        // below cannot fail. A true recommendation flag sends "1", false sends "0".
        Map<String, String> headers = super.getAdditionalHttpHeaders(url);
        if (headers == null) headers = new HashMap<>();
        headers.put("x-ctx-personal-recommend", FoundationLibConfig.getBaseInfoProvider().
                getPersonRecommendConfig() ? "1" : "0");
        return headers;
    }

    @Override
    public Class getH5TestClazz() {
        return null;
    }

    @Override
    public List<H5Plugin> getH5Plugins(Object host, H5WebView webView) {
        List<H5Plugin> plugins = new ArrayList<>();
        // The list is rebuilt on every call, so each web view gets its own plugin instances.
        // Arrays.asList is copied into an ArrayList because the fixed-size list it returns would
        // throw on the addAll below.
        List<H5Plugin> basicPlugins = new ArrayList<>(Arrays.asList(new H5Plugin[]{
                new H5UtilPlugin(),
                new H5BusinessPlugin(),
                new H5HyBusinessPlugin(),
                new H5LogPlugin(),
                new H5FilePlugin(),
                new H5DownloaderPlugin(),
                new H5PagePlugin(),
                new H5StoragePlugin(),
                new H5EventPlugin(),
                new H5UBTPlugin(),
                new H5EncryptPlugin(),
                new H5PermissionPlugin(),
                new H5NetworkPlugin(),
                new H5HyToolPlugin(),
                new H5HyAppPlugin(),
                new H5NavBarPlugin(),
                new H5SharePlugin(),
                new H5ImagePlugin(),
                new H5AlbumPluginV2(),
                new H5VideoUploadPluginV2(),
                new H5HySharePlugin(),
                new H5HyLogPlugin(),
                new H5HyWebViewPlugin(),
                new H5HyNavigatorPlugin(),
                new H5AdSdkPlugin(),
                new H5ScreenPlugin(),
                new H5VideoPluginV2()
        }));
        // Extra plugins come from the Bus using the current activity, not the host. Any exception
        // is caught, including a failed cast or addAll on a null result, and the basic list is
        // kept.
        try {
            basicPlugins.addAll((List<H5Plugin>) Bus.callData(FoundationContextHolder.getCurrentActivity(), "hybirdplugin/HybirdMapPluginBusObject"));
        } catch (Exception e) {
            Log.e("", "");
        }
        plugins.addAll(basicPlugins);
        Context context;
        // Resolves the context for the Bus calls: a Fragment host gives its activity, which is
        // null when detached; an Activity host is used directly; otherwise the web view's context
        // is used.
        if (host instanceof Fragment) context = ((Fragment) host).getActivity();
        else if (host instanceof Activity) context = ((Activity) host);
        else context = webView.getContext();
        // Each Bus-supplied plugin receives the web view and host and is appended exactly as
        // returned. The cast throws ClassCastException if a non-plugin object comes back.
        plugins.add((H5Plugin) Bus.callData(context, "payment/H5PayPluginV2", webView, host));
        plugins.add((H5Plugin) Bus.callData(context, "payment/CustomCameraPluginV2", webView, host));
        plugins.add((H5Plugin) Bus.callData(context, "liveness/H5LivenessPluginV2", webView, host));
        plugins.add((H5Plugin) Bus.callData(context, "destination/H5GSPluginV2", webView, host));
        plugins.add((H5Plugin) Bus.callData(context, "destination/H5GSPluginV2Compat", webView, host));
        plugins.add((H5Plugin) Bus.callData(context, "finance/H5FinanceHomePluginV2", webView, host));
        return plugins;
    }

    @Override
    public boolean handleWebViewSSLError(SslErrorHandler sslErrorHandler, boolean diffHostname) {
        // Delegates unchanged, so SSL errors follow the parent's handling.
        return super.handleWebViewSSLError(sslErrorHandler, diffHostname);
    }

    @Override
    public H5BusinessJob getBusinessJob(int jobType) {
        return null;
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public String getExtSourceId() {
        return "";
    }

    @Override
    public JSONObject getHybridInitParams(Context context) {
        // A null context yields null rather than a default object.
        if (context == null) return null;
        JSONObject params = super.getHybridInitParams(context);
        if (params == null) params = new JSONObject();
        // The accessibility, privacy and recommendation flags are stored as the strings "1" or
        // "0", while prePackage is a raw boolean. A JSONException is caught, so any keys already
        // put are still returned.
        try {
            params.put("prePackage", ctrip.android.basebusiness.env.Package.isPreInstallPackage);
            params.put("agingAccessibleMode", FoundationLibConfig.getBaseInfoProvider().getAgingAccessibleMode() ? "1" : "0");
            params.put("voiceOverEnabled", FoundationLibConfig.getBaseInfoProvider().getVoiceOverEnabled() ? "1" : "0");
            params.put("privacyRestrictedMode", FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode() ? "1" : "0");
            params.put("x-ctx-personal-recommend", FoundationLibConfig.getBaseInfoProvider().getPersonRecommendConfig() ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public boolean isHomeCreated() {
        return true;
    }

    @Override
    public boolean isMemberLogin() {
        return true;
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public void openImageChooser(Activity activity, ValueCallback<Uri[]> filePathCallback) {

    }

    @Override
    public void commonShare(Activity activity, String title, String text, String url, String imageUrl) {

    }

    @Override
    public void downloadFile(String url, String mimetype, String fileName) {
        // A URL that is already downloading only shows a toast, so the same URL is not started
        // twice.
        if (DownloadFileManager.getInstance().isDownloading(url)) {
            CommonUtil.showToast("PDF文件正在下载中");
        } else {
            downloadWithPermission(url,fileName);

        }
    }
    private void downloadWithPermission(String url, String fileName) {
        // From Android Q on, the download starts without requesting WRITE_EXTERNAL_STORAGE. Below
        // Q, the helper asks for it on the current activity, and the callback keeps this config,
        // the URL and the file name so it can resume later.
        int version = android.os.Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.Q) {
            downloadPdf(url, fileName);
        } else {
            CTPermissionHelper.requestPermissions(FoundationContextHolder.getCurrentActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    true,
                    new StoragePermissionCallback(this, url, fileName));
        }
    }

    /**
     * A static bridge that lets the callback class reach the private downloadPdf.
     */
    static void downloadAfterPermission(HybridBusinessConfig hybridBusinessConfig, String url, String fileName) {
        hybridBusinessConfig.downloadPdf(url, fileName);
    }

    private void downloadPdf(String url, String fileName) {
        // A millisecond timestamp prefix keeps repeated downloads of the same name apart; for
        // example, "a.pdf" at time 12345 becomes "12345_a.pdf".
        String finalFileName = System.currentTimeMillis() + "_" + fileName;
        // The save target is resolved on the calling thread before the work moves off it, and is
        // handed to downloadFileToUri.
        FileUtil.SaveResult saveResult = FileUtil.saveFileToPersistentStorage(finalFileName, "pdf", false);
        buildFilePath(finalFileName, "pdf");
        // The transfer runs on a background thread. The start and failure callbacks switch to the
        // UI thread to show their toasts, and success shows nothing.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                DownloadFileManager.getInstance().downloadFileToUri(url, finalFileName, saveResult, new DownloadFileManager.DownloadFileCallback() {
                    @Override
                    public void beginDownload(String s) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.showToast("开始下载PDF文件");
                            }
                        });
                    }

                    @Override
                    public void downloadFail(String s, String s1) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.showToast("PDF文件下载失败，请重试");
                            }
                        });
                    }

                    @Override
                    public void downloadSucceed(String s) {
                    }
                });
            }
        });
    }

    /**
     * On Q and above, the path sits under the public Downloads directory plus a fixed folder;
     * below Q, it starts at that folder. For subDir "pdf" and "1_a.pdf" below Q, the result is the
     * folder, then "pdf", then "1_a.pdf", joined by File.separator.
     */
    private String buildFilePath(String fileName, String subDir) {
        String relativePath;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            relativePath = Environment.DIRECTORY_DOWNLOADS + File.separator + "FSaCdeR2e" + File.separator;
        } else {
            relativePath = "FSaCdeR2e" + File.separator;
        }
        relativePath += subDir + File.separator + fileName;
        return relativePath;
    }
}
