/*
 * Supplies the release-mode JavaScript bundles. The business bundle is fetched from a remote URL,
 * taken from the configured URL mapper when there is one and otherwise built from a template with
 * the hybrid id and the encoded pid and vid. The common platform bundle comes from a patch string
 * when a patch is in use, and from a packaged asset otherwise. Results reach the caller through
 * the Callback with a null executor factory. Every business load also sends update requests for
 * the platform patch id and the business id.
 */
package com.lantalio.react.bridge.loader;

import android.content.Context;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.JSBundleLoader;
import com.lantalio.react.base.QRNRuntime;
import com.lantalio.react.bridge.QJSBundleLoader;
import com.lantalio.react.deprecated.BundleLoaderUtil;
import com.lantalio.react.deprecated.JSBundleLoaderListener;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.env.QGlobalEnv;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * bundle加载器 Release版本
 */
public class ReleaseJsBundleLoaderWorker implements IJsBundleLoaderWorker {

    public static final String PATCH_HYBRIDID = "qunar_react_native_platform";

    /**
     * The template has three %s slots, filled in order with the package name, the URL-encoded pid
     * and the URL-encoded vid.
     */
    public static String RELEASE_ADDR_BIZ =
            "https://rn.bundles.example/packages/%s_android/index.bundle?pid=%s&vid=%s";

    private static final String ASSETS_PATH = "assets://platform.android.min.js";

    @Override
    public boolean isOneBundle(HybridIdConfigure configure) {
        // Always false, so callers take the common-plus-business path and never call
        // createOneJsBundleLoader.
        return false;
    }

    @Override
    public void createBizJsBundleLoader(HybridIdConfigure configure, final Callback callback) {
        Assertions.assertCondition(configure != null);
        // The same derived id is the first argument of the fetch below and of the business update
        // request at the end.
        String url = HybridMessage.getAdrHybridId(configure.hybridId);
        // Adapts the listener to the worker Callback; success always passes a null executor
        // factory.
        JSBundleLoaderListener listener = new JSBundleLoaderListener() {
            @Override
            public void onJSBundleLoaderFailure(String errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onJSBundleLoaderSuccess(JSBundleLoader bundleLoader) {
                callback.onSuccess(null, bundleLoader);
            }
        };
        try {
            // The mapper's URL wins when a mapper is configured. Otherwise pid and vid are trimmed
            // and URL-encoded as UTF-8, so a pid of " a b" becomes "a+b" in the query.
            BundleLoaderUtil.getStringFromUrl(url, QRNRuntime.getInstance().getQRNConfigure().getBundleUrlMapper() != null
                    ? QRNRuntime.getInstance().getQRNConfigure().getBundleUrlMapper().mapReleaseBizBundleUrl(configure) :
                    String.format(
                            Locale.US,
                            RELEASE_ADDR_BIZ,
                            configure.hybridId,
                            URLEncoder.encode(QGlobalEnv.getInstance().getPid().trim(), "utf-8"),
                            URLEncoder.encode(QGlobalEnv.getInstance().getVid().trim(), "utf-8")
                    ), listener);
        } catch (UnsupportedEncodingException e) {
            // After this error report the method does not return, so both update requests below
            // still run.
            callback.onError(e.getMessage());
        }

        //RN基础包升级
        BundleLoaderUtil.sendQpUpdateRequest(HybridMessage.getAdrHybridId(PATCH_HYBRIDID));
        //业务JS升级
        BundleLoaderUtil.sendQpUpdateRequest(url);
    }

    @Override
    public void createCommonJsBundleLoader(final Context context, HybridIdConfigure configure, final Callback callback) {
        // The platform patch id is used both to test for a patch and as the source URL of the
        // patched bundle.
        String purl = HybridMessage.getAdrHybridId(PATCH_HYBRIDID);
        //使用patch
        if (BundleLoaderUtil.useJSPatch(purl)) {
            try {
                // Here the template's package-name slot is filled with the platform patch id
                // rather than a business hybrid id.
                BundleLoaderUtil.getStringFormQP(purl, String.format(
                        RELEASE_ADDR_BIZ,
                        PATCH_HYBRIDID,
                        URLEncoder.encode(QGlobalEnv.getInstance().getPid().trim(), "utf-8"),
                        URLEncoder.encode(QGlobalEnv.getInstance().getVid().trim(), "utf-8")
                ), new BundleLoaderUtil.QPLoadCallback() {
                    @Override
                    public void hasQp(String purl, String bundleString) {
                        // Builds the loader straight from the downloaded bundle text, with purl as
                        // its source URL.
                        JSBundleLoader yBundleFormString = QJSBundleLoader.createBundleFromString(
                                bundleString,
                                purl, true
                        );
                        callback.onSuccess(null, yBundleFormString);
                    }

                    @Override
                    public void noQp(String error) {
                        // With no patch available the error text is dropped and the packaged asset
                        // is used, so this path still reports success.
                        callback.onSuccess(null, JSBundleLoader.createAssetLoader(
                                context,
                                ASSETS_PATH, false
                        ));
                    }
                });
            } catch (UnsupportedEncodingException e) {
                callback.onError(e.getMessage());
            }
            //没有使用patch
        } else {
            callback.onSuccess(null,
                    JSBundleLoader.createAssetLoader(context, ASSETS_PATH, false));
        }

    }

    @Override
    public void createOneJsBundleLoader(Context context, HybridIdConfigure configure, Callback callback) {
        // Never supported here; isOneBundle returning false keeps callers away from it.
        throw new UnsupportedOperationException();
    }


}
