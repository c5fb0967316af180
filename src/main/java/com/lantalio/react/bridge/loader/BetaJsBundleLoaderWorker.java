/*
 * Beta-mode bundle loading, split into two bundles. The shared platform bundle comes from a
 * packaged asset. The business bundle is downloaded from a URL built from the hybrid id, the beta
 * git branch and the URL-encoded pid and vid, unless the runtime config supplies a URL mapper.
 * Results go to the caller's Callback with no executor factory.
 */
package com.lantalio.react.bridge.loader;

import android.content.Context;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.JSBundleLoader;
import com.lantalio.react.base.QRNRuntime;
import com.lantalio.react.deprecated.BundleLoaderUtil;
import com.lantalio.react.deprecated.JSBundleLoaderListener;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.env.QGlobalEnv;
import com.cyvabex.core.log.Timber;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BetaJsBundleLoaderWorker implements IJsBundleLoaderWorker {

    /**
     * Asset path of the shared platform bundle.
     */
    private static final String ASSETS_PATH = "assets://platform.android.min.js";

    /**
     * Template filled in order with hybridId, betaGitBranch, encoded pid and encoded vid.
     */
    public static String BETA_ADDR_BIZ = "https://rn.beta.example/packages/%s_android_beta_%s/index.bundle?pid=%s&vid=%s"; //biz

    /**
     * 始终返回false，因为Beta模式中，一共有两个bundle: biz 和 platform.android.min
     */
    @Override
    public boolean isOneBundle(HybridIdConfigure conf) {
        return false;
    }

    @Override
    public void createCommonJsBundleLoader(Context context, HybridIdConfigure conf, final Callback callback) {
        // The loader is made synchronously and handed back at once; nothing is read here.
        JSBundleLoader commonJsBundleLoader = JSBundleLoader.createAssetLoader(context,
                ASSETS_PATH,
                false);
        callback.onSuccess(null, commonJsBundleLoader);
    }

    /**
     * beta模式下不支持
     */
    @Override
    public void createOneJsBundleLoader(Context context, HybridIdConfigure conf, Callback callback) {
        // Beta mode has no single combined bundle, so this always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void createBizJsBundleLoader(HybridIdConfigure conf, final Callback callback) {
        try {
            String url = null;
            Assertions.assertCondition(conf != null);
            // A configured URL mapper fully replaces the default template.
            if (QRNRuntime.getInstance().getQRNConfigure().getBundleUrlMapper() != null)
                url = QRNRuntime.getInstance().getQRNConfigure().getBundleUrlMapper().mapBetaBizBundleUrl(conf);
            else
                url = String.format(BetaJsBundleLoaderWorker.BETA_ADDR_BIZ, conf.hybridId, conf.betaGitBranch, URLEncoder.encode(QGlobalEnv.getInstance().getPid().trim(), "utf-8"), URLEncoder.encode(QGlobalEnv.getInstance().getVid().trim(), "utf-8"));
            // The download is tagged with the id plus the "_android" suffix.
            BundleLoaderUtil.getStringFromUrl(HybridMessage.getAdrHybridId(conf.hybridId),
                    url,
                    new JSBundleLoaderListener() {
                        @Override
                        public void onJSBundleLoaderFailure(String message) {
                            callback.onError(message);
                        }

                        @Override
                        public void onJSBundleLoaderSuccess(JSBundleLoader result) {
                            callback.onSuccess(null, result);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            Timber.e(e);
            callback.onError(e.getMessage());
        }
    }
}
