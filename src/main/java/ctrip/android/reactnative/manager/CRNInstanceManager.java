package ctrip.android.reactnative.manager;

import android.content.Context;

import com.facebook.react.runtime.ReactHostImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.reactnative.CRNURL;

/**
 * The React hosts of CRN pages, one per product, made by the creator the React runtime set-up
 * installs, and how many pages hold each one (a host whose count drops to zero may be reused).
 */
public class CRNInstanceManager {
    public interface ReactHostCreator {
        ReactHostImpl create(Context context, CRNURL url);
    }

    private static ReactHostCreator creator;
    private static final Map<String, ReactHostImpl> hosts = new ConcurrentHashMap<>();
    private static final Map<ReactHostImpl, Integer> retainCounts = new ConcurrentHashMap<>();

    public static void setReactHostCreator(ReactHostCreator hostCreator) {
        creator = hostCreator;
    }

    /** The product's host, made on first use; null while no creator is installed. */
    public static synchronized ReactHostImpl obtainReactInstance(Context context, CRNURL url) {
        String product = url.getProductName();
        ReactHostImpl host = product == null ? null : hosts.get(product);
        if (host == null && creator != null) {
            host = creator.create(context, url);
            if (host != null && product != null) {
                hosts.put(product, host);
            }
        }
        return host;
    }

    /** Installs the shared "rn_common" JS package (also when already installed if force). */
    public static boolean checkAndInstallCommonJS(boolean force) {
        if (!force && ctrip.android.pkg.util.PackageUtil.getInUsePackageIfo("rn_common") != null) {
            return true;
        }
        return ctrip.android.pkg.PackageInstallManager.installPackageForProduct("rn_common");
    }

    /**
     * Fetches the newest "rn_common" (the performance-test build), installs it, drops the cached
     * hosts so pages load the new common JS, then runs done on the main thread.
     */
    public static void fetchAndReplacePerformRNCommon(final Runnable done) {
        ctrip.android.pkg.PackageManager.downloadNewestPackageForDynamicSo("rn_common", 30000, ctrip.android.pkg.PackageModel.QueuePriority.VeryHigh, new ctrip.android.pkg.PackageDownloadListener() {
            @Override
            public void onPackageDownloadCallback(ctrip.android.pkg.PackageModel model, ctrip.android.pkg.Error error) {
                if (model != null) {
                    ctrip.android.pkg.PackageInstallManager.installPackageForProduct("rn_common");
                    hosts.clear();
                }
                new android.os.Handler(android.os.Looper.getMainLooper()).post(done);
            }
        });
    }

    /** Sends a device event to the JS of the host, once its React context is up. */
    public static void emitDeviceEventMessage(ReactHostImpl host, String eventName, com.facebook.react.bridge.WritableMap params) {
        if (isReactInstanceReady(host)) {
            host.getCurrentReactContext().getJSModule(com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    public static boolean isReactInstanceReady(ReactHostImpl host) {
        return host != null && host.getCurrentReactContext() != null;
    }

    /** Whether any CRN page holds a host (of the given product, or of any product when null). */
    public static boolean hasCRNPage(String productName) {
        if (productName == null) {
            return !retainCounts.isEmpty();
        }
        ReactHostImpl host = hosts.get(productName);
        return host != null && retainCounts.containsKey(host);
    }

    public static synchronized void increaseReactInstanceRetainCount(ReactHostImpl host) {
        if (host != null) {
            Integer count = retainCounts.get(host);
            retainCounts.put(host, count == null ? 1 : count + 1);
        }
    }

    public static synchronized void decreaseReactInstanceRetainCount(ReactHostImpl host, String productName) {
        Integer count = host == null ? null : retainCounts.get(host);
        if (count == null) {
            return;
        }
        if (count <= 1) {
            retainCounts.remove(host);
        } else {
            retainCounts.put(host, count - 1);
        }
    }
}
