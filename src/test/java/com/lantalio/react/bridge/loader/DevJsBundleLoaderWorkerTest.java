/*
 * Starts a local HTTP server that logs each request path and answers with a small bundle. It
 * stores a DEV configuration for one hybrid id pointing at that server and has the dev bundle
 * loader fetch from it. The loader's callback feeds a blocking queue so the test can wait for an
 * answer given on another thread. A hybrid id with no stored entry is expected to resolve to
 * RELEASE and make the worker throw before any request is made. The finally block clears the
 * stored entries and stops the server whatever the outcome.
 */
package com.lantalio.react.bridge.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.lantalio.react.base.QRNConfigure;
import com.lantalio.react.base.QRNInfo;
import com.lantalio.react.base.KeepAppQRNConfigure;
import com.lantalio.react.base.QRNRuntime;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.devsupport.ReactSharedPreferenceUtil;
import com.lantalio.react.env.EnvType;
import com.lantalio.react.env.IEnv;
import com.lantalio.react.env.QGlobalEnv;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RN-22: a hybridId set to DEV loads its bundle from its own dev server; a RELEASE one is refused. */
@RunWith(RobolectricTestRunner.class)
public class DevJsBundleLoaderWorkerTest {
    @Rule public final KeepAppQRNConfigure appConfigure = new KeepAppQRNConfigure();

    @Test
    public void devHybridIdLoadsBundleFromItsDevServer() throws Exception {
        final BlockingQueue<String> requests = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system pick a free port, read back below for the stored configuration;
        // backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.add(ex.getRequestURI().toString());
            byte[] body = "__d(function(){});".getBytes("UTF-8");
            // The length sent matches the body, and close ends the exchange so the client sees a
            // complete response.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            IEnv env = (IEnv) Proxy.newProxyInstance(IEnv.class.getClassLoader(), new Class[]{IEnv.class},
                    (p, m, a) -> m.getName().equals("getType") ? EnvType.DEV : m.getReturnType() == boolean.class ? (Object) false : m.getName().substring(3));
            QGlobalEnv.getInstance().init(app, env);
            // Replaces the runtime's configure; the rule restores the app's after the test.
            QRNRuntime.getInstance().setQRNConfigure(new QRNConfigure(env));
            // as the dev settings screen stores it
            HybridIdConfigure saved = new HybridIdConfigure("driver_rn");
            saved.host = "127.0.0.1";
            saved.port = String.valueOf(server.getAddress().getPort());
            saved.envType = EnvType.DEV;
            saved.debugMode = true;
            ReactSharedPreferenceUtil.saveHybridIdList(Collections.singletonList(saved));

            // Read back through QRNInfo, so the entry must come back out of the stored
            // preferences.
            HybridIdConfigure conf = QRNInfo.findHybridIdConfigure("driver_rn");
            final BlockingQueue<Object> result = new ArrayBlockingQueue<>(1);
            IJsBundleLoaderWorker.Callback callback = new IJsBundleLoaderWorker.Callback() {
                @Override public void onSuccess(JavaScriptExecutor.Factory f, JSBundleLoader loader) { result.add(loader); }
                @Override public void onError(String errorInfo) { result.add(errorInfo); }
            };
            new DevJsBundleLoaderWorker().createOneJsBundleLoader(app, conf, callback);

            // Waits up to ten seconds; a null on timeout or an error string fails the check with
            // that value as its message.
            Object loaded = result.poll(10, TimeUnit.SECONDS);
            assertTrue(String.valueOf(loaded), loaded instanceof JSBundleLoader);
            // The first request must be the bundle path with exactly these query parameters.
            assertEquals("/index.bundle?platform=android&dev=true&minify=false&jsBundleType=platform", requests.poll(1, TimeUnit.SECONDS));

            HybridIdConfigure released = QRNInfo.findHybridIdConfigure("other_rn");
            assertEquals(EnvType.RELEASE, released.envType);
            boolean refused = false;
            // The refusal is expected as an AssertionError thrown synchronously, not as an onError
            // callback.
            try {
                new DevJsBundleLoaderWorker().createOneJsBundleLoader(app, released, callback);
            } catch (AssertionError expected) {
                refused = true;
            }
            assertTrue("release configuration loaded from a dev server", refused);
            // Half a second with no request shows the refused call never reached the server.
            assertNull(requests.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            // Removes the stored hybrid id list so later tests do not see the DEV entry.
            ReactSharedPreferenceUtil.removePreferences(ReactSharedPreferenceUtil.KEY_JS_BUNDLE_LOAD_WAY_DATA);
            server.stop(0);
        }
    }
}
