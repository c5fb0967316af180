package com.lantalio.react.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.common.WriterCallback;
import com.facebook.common.util.StreamUtil;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.lantalio.hy.res.HybridManager;
import com.cyvabex.core.base.YResourceUriHelper;
import com.cyvabex.core.log.Timber;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class CommonResourceUriHelper implements YResourceUriHelper.Executor {
    private static final String ASSETS_FORMAT = "asset:///%s";
    /**
     * Root asset listing, filled lazily; null until the first lookup.
     */
    private String[] mAssetFiles = null;

    @Override
    public Uri computeSchemeUri(final Context context, Uri uri) {
        //尝试从assets目录中找到这个文件, 找到的话直接返回这个文件的path
        Uri assetsUri = tryFindUriFromAssets(context, uri);
        if (assetsUri != null) {
            Timber.tag("YRN").d("CommonResourceUriHelper convert uri to asset uri, %s -> %s", uri, assetsUri);
            return assetsUri;
        } else {
            //尝试从QP中加载这个资源, 加载成功的话会存储到Fresco的磁盘缓存区.
            tryLoadUriIntoCacheFromQP(uri);
            //返回原uri
            return uri;
        }
    }

    private void tryLoadUriIntoCacheFromQP(Uri uri) {
        try {
            String uriString = uri.toString();
            WebResourceResponse webRes = HybridManager.getInstance().getResByUrl(uriString);
            if (webRes != null) {
                // The whole resource is read into memory first, because the cache writes it later
                // through the WriterCallback.
                final byte[] data = StreamUtil.getBytesFromStream(webRes.getData());
                webRes.getData().close();
                Timber.tag("YRN").d("CommonResourceUriHelper copy data to cache, %s", uri);
                // The key is the full URI string, so a later cache lookup for the same URI can
                // find the copied bytes.
                ImagePipelineFactory.getInstance().getMainFileCache().insert(new SimpleCacheKey(uriString), new WriterCallback() {
                    @Override
                    public void write(OutputStream os) throws IOException {
                        os.write(data);
                    }
                });
            }
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    private Uri tryFindUriFromAssets(Context context, Uri uri) {
        try {
            String uriString = uri.toString();
            AssetManager assetManager = context.getAssets();
            // Everything after the last slash becomes the asset name, e.g. a URI ending in
            // /img/logo.png yields logo.png, and only the root of assets is searched.
            String targetFileName = uriString.substring(uriString.lastIndexOf("/") + 1);
            if (contains(assetManager, targetFileName)) {
                return Uri.parse(String.format(Locale.US, ASSETS_FORMAT, targetFileName));
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return null;
    }

    private boolean contains(AssetManager assetManager, String targetFileName) throws IOException {
        if (mAssetFiles == null) {
            // Assets are fixed in the APK, so one listing serves every later call.
            mAssetFiles = assetManager.list("");
        }
        for (String assetFileName : mAssetFiles) {
            if (targetFileName.equals(assetFileName)) {
                return true;
            }
        }
        return false;
    }
}
