/*
 * Dev-mode bundle loading against a running packager at conf.host and conf.port. Each of the three
 * loader methods picks a jsBundleType ("all", "platform" or "biz") from splitMode and passes it to
 * loadJsBundle. That method either downloads the bundle or, with debugInChrome, returns a
 * remote-debugger loader plus a proxy executor factory. That factory asks the packager to open
 * Chrome devtools and talks to JS over a websocket, blocking until the socket connects.
 */
package com.lantalio.react.bridge.loader;

import android.content.Context;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JavaJSExecutor;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.ProxyJavaScriptExecutor;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.devsupport.WebsocketJavaScriptExecutor;
import com.lantalio.react.base.QRNRuntime;
import com.lantalio.react.deprecated.BundleLoaderUtil;
import com.lantalio.react.deprecated.JSBundleLoaderListener;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.env.EnvType;
import com.cyvabex.core.log.Timber;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DevJsBundleLoaderWorker implements IJsBundleLoaderWorker {
    /**
     * Fields in order: host, port, dev flag, minify flag, bundle type.
     */
    private static final String DEV_ADDR_ALL = "http://%s:%s/index.bundle?platform=android&dev=%s&minify=%s&jsBundleType=%s"; //all platform biz
    private static final String BUNDLE_TYPE_ALL = "all";
    private static final String BUNDLE_TYPE_PLT = "platform";
    private static final String BUNDLE_TYPE_BIZ = "biz";

    private static final String WEBSOCKET_PROXY_URL_FORMAT = "ws://%s:%s/debugger-proxy?role=client";
    private static final String LAUNCH_CHROME_DEVTOOLS_COMMAND_URL_FORMAT =
            "http://%s:%s/launch-chrome-devtools";

    /**
     * 始终返回true
     */
    @Override
    public boolean isOneBundle(HybridIdConfigure conf) {
        // Always true, even though splitMode can request separate platform and biz bundles.
        return true;
    }

    @Override
    public void createCommonJsBundleLoader(Context context, HybridIdConfigure conf, Callback callback) {
        Assertions.assertCondition(conf != null);
        Assertions.assertCondition(conf.envType == EnvType.DEV);
        // For example, splitMode true gives "...&jsBundleType=platform", and false gives "all".
        String jsBundleType = conf.splitMode ? BUNDLE_TYPE_PLT : BUNDLE_TYPE_ALL;
        loadJsBundle(conf, callback, jsBundleType);
    }

    /**
     * 和createCommonJsBundleLoader是同一个操作.
     */
    @Override
    public void createOneJsBundleLoader(Context context, HybridIdConfigure conf, Callback callback) {
        Assertions.assertCondition(conf != null);
        Assertions.assertCondition(conf.envType == EnvType.DEV);
        // The same bundle type as the common loader: "platform" in split mode, otherwise "all".
        String jsBundleType = conf.splitMode ? BUNDLE_TYPE_PLT : BUNDLE_TYPE_ALL;
        loadJsBundle(conf, callback, jsBundleType);
    }

    @Override
    public void createBizJsBundleLoader(HybridIdConfigure conf, final Callback callback) {
        Assertions.assertCondition(conf != null);
        Assertions.assertCondition(conf.envType == EnvType.DEV);
        // Split mode asks for the business-only bundle; otherwise the whole bundle is fetched
        // again.
        String jsBundleType = conf.splitMode ? BUNDLE_TYPE_BIZ : BUNDLE_TYPE_ALL;
        loadJsBundle(conf, callback, jsBundleType);
    }


    private void loadJsBundle(final HybridIdConfigure conf, final Callback callback, String jsBundleType) {
        String bundleUrl = null;
        // The mapper gets only conf, so jsBundleType does not reach it and the mapped URL decides
        // the bundle.
        if (QRNRuntime.getInstance().getQRNConfigure().getBundleUrlMapper() != null)
            bundleUrl = QRNRuntime.getInstance().getQRNConfigure().getBundleUrlMapper().mapDevBundleUrl(conf);
        else {
            bundleUrl = String.format(Locale.US, DEV_ADDR_ALL,
                    conf.host, conf.port, conf.debugMode, conf.minify, jsBundleType);
        }

        // The debug URL always uses the template with "localhost" and the same port, even when a
        // mapper produced bundleUrl. The callback is invoked synchronously with the proxy executor
        // factory.
        if (conf.debugInChrome) {
            String debugBundleUrl = String.format(Locale.US, DEV_ADDR_ALL,
                    "localhost", conf.port, conf.debugMode, conf.minify, jsBundleType);
            callback.onSuccess(createProxyJsExecutorFactory(conf), JSBundleLoader.createRemoteDebuggerBundleLoader(debugBundleUrl, bundleUrl));
        } else {
            // Outside Chrome debugging the bundle is fetched and reported asynchronously with no
            // executor factory.
            BundleLoaderUtil.getStringFromUrl(HybridMessage.getAdrHybridId(conf.hybridId), bundleUrl, new JSBundleLoaderListener() {
                @Override
                public void onJSBundleLoaderFailure(String message) {
                    callback.onError(message);
                }

                @Override
                public void onJSBundleLoaderSuccess(JSBundleLoader result) {
                    callback.onSuccess(null, result);
                }
            });
        }
    }


    /**
     * Starts the devtools launch request, then returns a factory that opens a new websocket
     * connection on each create().
     */
    private JavaScriptExecutor.Factory createProxyJsExecutorFactory(final HybridIdConfigure conf) {
        launchChromeDevtools(conf);
        // The format string and host/port are passed as Timber arguments, so the websocket URL is
        // logged.
        Timber.d(WEBSOCKET_PROXY_URL_FORMAT, conf.host, conf.port);
        JavaJSExecutor.Factory factory = new JavaJSExecutor.Factory() {
            @Override
            public JavaJSExecutor create() throws Exception {
                // User communicates with JS code via a websocket proxy served by packager
                WebsocketJavaScriptExecutor executor = new WebsocketJavaScriptExecutor();
                SimpleSettableFuture<Boolean> future = new SimpleSettableFuture<>();
                executor.connect(
                        String.format(Locale.US, WEBSOCKET_PROXY_URL_FORMAT, conf.host, conf.port),
                        getExecutorConnectCallback(future));
                // Wait for connection to finish
                try {
                    // Blocks the creating thread until the connect callback settles the future, at
                    // most 90 seconds.
                    future.get(90, TimeUnit.SECONDS);
                } catch (ExecutionException e) {
                    // Rethrows the underlying cause, such as the IOException set by onFailure,
                    // instead of the wrapper.
                    throw (Exception) e.getCause();
                } catch (InterruptedException e) {
                    // Interruption and timeout are both turned into unchecked exceptions.
                    throw new RuntimeException(e);
                } catch (TimeoutException e) {
                    throw new RuntimeException(e);
                }
                return executor;
            }
        };
        // The websocket executor factory is wrapped so React gets a JavaScriptExecutor.Factory.
        return new ProxyJavaScriptExecutor.Factory(factory);
    }

    /**
     * Fire-and-forget GET asking the packager to open Chrome devtools; its outcome never affects
     * loading.
     */
    private void launchChromeDevtools(HybridIdConfigure conf) {
        Timber.d(LAUNCH_CHROME_DEVTOOLS_COMMAND_URL_FORMAT,
                conf.host,
                conf.port);
        Request request = new Request.Builder()
                .url(String.format(LAUNCH_CHROME_DEVTOOLS_COMMAND_URL_FORMAT,
                        conf.host,
                        conf.port))
                .build();

        // A fresh client with a 10-second connect timeout is built for each call.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();

        // Runs asynchronously; failures are dropped, and a response is closed so its connection is
        // released.
        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // ignore HTTP call response
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // see {@onFailure}
                response.close();
            }
        });
    }


    /**
     * Bridges the websocket connect result into the future awaited in create(): true on success,
     * an IOException wrapping the cause on failure.
     */
    private WebsocketJavaScriptExecutor.JSExecutorConnectCallback getExecutorConnectCallback(
            final SimpleSettableFuture<Boolean> future) {
        return new WebsocketJavaScriptExecutor.JSExecutorConnectCallback() {
            @Override
            public void onSuccess() {
                future.set(true);
            }

            @Override
            public void onFailure(Throwable cause) {
                Timber.tag("YRN").e(cause, "Unable to connect to remote debugger");
                future.setException(
                        new IOException("Unable to connect with remote debugger", cause));
            }
        };
    }

}
