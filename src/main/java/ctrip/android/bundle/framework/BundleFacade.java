/*
 * Static entry points for loading plugin bundles held by BundleCore. They can lazily optimize a
 * registered bundle's dex and add its archive to the resource paths, report whether a bundle is
 * optimized, install a bundle from a file, or upgrade it or mark it for rollback. Exceptions are
 * caught, logged and sent as metrics through ActionLogInfo instead of being thrown, so callers get
 * a boolean or nothing. After a failed lazy optimization, getBundleEntryFileFromLib supplies the
 * packaged .so used to re-verify the bundle.
 */
package ctrip.android.bundle.framework;

import android.os.Build;

import ctrip.android.bundle.log.Logger;
import ctrip.android.bundle.log.LoggerFactory;
import ctrip.android.bundle.runtime.BundleIntentService;
import ctrip.android.bundle.runtime.DelegateResources;
import ctrip.android.bundle.ubt.ActionLogInfo;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Bundle Facade for Plugin or res usage.
 */
public class BundleFacade {
    /**
     * Shared logcat logger used by every method for info and error lines.
     */
    static final Logger log = LoggerFactory.getLogcatLogger("BundleFacade");

    //delay loading dex file of lazy bundle,the package exists in BundleCore
    public static void delayLoadInstall(String packageName) {
        // The outer catch also covers failures outside the optimization itself, such as a failed
        // cast or lookup, and reports them under the same failure metric.
        try {
            BundleImpl bundle = (BundleImpl) BundleCore.getInstance().getBundle(packageName);
            if (bundle != null) {
                // Locking on the bundle makes the getIsOpt check and optDexFile one step per
                // bundle, so a second concurrent caller waits and then only logs "has opted".
                synchronized (bundle) {
                    if (!bundle.getIsOpt()) {
                        log.log("delayLoadInstall:" + packageName, Logger.LogLevel.INFO);
                        long startTime = System.currentTimeMillis();
                        try {
                            bundle.optDexFile();
                            // The resource path is added only when optDexFile returns normally; if
                            // it throws, this line is skipped and the handler below runs.
                            DelegateResources.addNewResourcePath(bundle.getArchive().getArchiveFile().getAbsolutePath());
                        } catch (Exception optException) {
                            // On optimization failure the bundle is uninstalled and re-verified
                            // from the .so shipped in the app's lib directory, and the error is
                            // recorded with its stack trace.
                            BundleCore.getInstance().uninstallBundle(packageName);
                            BundleCore.getInstance().updateVerifyBundle(packageName, getBundleEntryFileFromLib(packageName));
                            log.log(optException.getMessage(), Logger.LogLevel.ERROR);
                            HashMap reinstallMap = new HashMap();
                            reinstallMap.put("error", "bundle reinstall" + optException.getMessage());
                            reinstallMap.put("packageName", packageName);
                            reinstallMap.put("threadInfo", ThreadUtils.getStackTraceString(optException.getStackTrace()));
                            ActionLogInfo.instance().logMetrics("o_bundle_delayLoadInstall_fail", 1.0D, reinstallMap);
                        }

                        // Elapsed time covers the failure handling as well; it is sent in seconds,
                        // e.g. 2500 ms gives 2.5, and is skipped when it rounds to 0 ms.
                        long costTime = System.currentTimeMillis() - startTime;
                        if (costTime > 0L) {
                            HashMap normalMap = new HashMap();
                            normalMap.put("packageName", bundle.getLocation());
                            normalMap.put("device", Build.BRAND + "-" + Build.MODEL);
                            normalMap.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
                            normalMap.put("type", "lazy");
                            ActionLogInfo.instance().logMetrics("o_optdex_time", (double) costTime / 1000.0D, normalMap);
                        }

                        log.log("delayLoadInstalled:" + packageName, Logger.LogLevel.INFO);
                        // Lazy-load listeners are notified after both a successful and a failed
                        // optimization.
                        BundleCore.getInstance().notifyLazyLoadBundleListers(packageName);
                    } else {
                        log.log("delayLoadInstall:" + packageName + " has opted", Logger.LogLevel.INFO);
                    }

                    // Returning here means control reaches the "bundle is null" report below only
                    // when no bundle was found.
                    return;
                }
            }

            HashMap errorMap = new HashMap();
            errorMap.put("error", "bundle is null");
            errorMap.put("packageName", packageName);
            ActionLogInfo.instance().logMetrics("o_bundle_delayLoadInstall_fail", 1.0D, errorMap);
            log.log("delayLoadInstall:" + packageName + " is null", Logger.LogLevel.ERROR);
        } catch (Exception e) {
            log.log(e.getMessage(), Logger.LogLevel.ERROR);
            HashMap map = new HashMap();
            map.put("error", e.getMessage());
            map.put("packageName", packageName);
            map.put("threadInfo", ThreadUtils.getStackTraceString(e.getStackTrace()));
            ActionLogInfo.instance().logMetrics("o_bundle_delayLoadInstall_fail", 1.0D, map);
        }

    }

    public static File getBundleEntryFileFromLib(String packageName) {
        // The app's dataDir/lib is used unless list() returns null (not a readable directory) or
        // an empty array, in which case nativeLibraryDir is used.
        File libDir = new File(FoundationContextHolder.getApplication().getApplicationInfo().dataDir, "lib");
        if (libDir.list() == null || libDir.list().length == 0) {
            libDir = new File(FoundationContextHolder.getApplication().getApplicationInfo().nativeLibraryDir);
        }

        // Dots become underscores, e.g. "com.foo.bar" maps to "libcom_foo_bar.so" in the chosen
        // directory.
        return new File(libDir, "lib" + packageName.replace(".", "_") + ".so");
    }

    /**
     * Each element is followed by a newline, with null elements written as "(empty)"; two elements
     * a and b give "a\nb\n", and a null or empty array gives "".
     */
    public static String getStackTraceString(StackTraceElement[] stackTraces) {
        if (stackTraces != null && stackTraces.length != 0) {
            StringBuilder builder = new StringBuilder();
            StackTraceElement[] elements = stackTraces;
            int count = stackTraces.length;

            for (int index = 0; index < count; ++index) {
                StackTraceElement stackTrace = elements[index];
                if (stackTrace == null) {
                    builder.append("(empty)");
                } else {
                    builder.append(stackTrace);
                }

                builder.append("\n");
            }

            return builder.toString();
        } else {
            return "";
        }
    }


    //whether the bundle exists and its dex file has been optimized
    public static boolean isRemotePackageInstall(String packageName) {
        BundleImpl bundle = (BundleImpl) BundleCore.getInstance().getBundle(packageName);
        if (bundle == null) {
            return false;
        }
        // True only when the bundle is registered and its dex has already been optimized.
        return bundle.getIsOpt();
    }

    //install bundle from a local file
    public static boolean remoteLoadInstall(String packageName, String filePath) {
        try {
            // A missing or null path makes this throw; the catch below turns that into a false
            // result.
            InputStream inputStream = new FileInputStream(filePath);
            BundleImpl bundle = (BundleImpl) BundleCore.getInstance().installBundle(packageName, inputStream);
            // Unlike delayLoadInstall, the resource path is added before optDexFile, so a dex
            // failure returns false after the path is already registered.
            DelegateResources.addNewResourcePath(bundle.getArchive().getArchiveFile().getAbsolutePath());
            bundle.optDexFile();
            return true;
        } catch (Exception e) {
            HashMap map = new HashMap();
            map.put("errMsg", e.getMessage());
            map.put("stacktrace", getStackTraceString(e.getStackTrace()));
            map.put("packageName", packageName);
            // A null path is recorded as "empty" so the metric map always carries a filePath
            // entry.
            map.put("filePath", filePath == null ? "empty" : filePath);
            ActionLogInfo.instance().logMetrics("o_remote_load_install", 1.0D, map);
            log.log("remoteLoadInstall fail:" + e.getMessage(), Logger.LogLevel.ERROR);
            return false;
        }
    }

    public static boolean remoteLoadUpgrade(String packageName, String filePath) {
        try {
            // Any path containing "_rst" is a rollback request: no file is read, only an existing
            // bundle is marked, and true is returned even when no bundle is found.
            if (filePath.lastIndexOf("_rst") >= 0) {
                log.log("rollback packageName:" + packageName + ",filePath:" + filePath, Logger.LogLevel.INFO);
                Bundle existingBundle = BundleCore.getInstance().getBundle(packageName);
                if (existingBundle != null) {
                    ((BundleImpl) existingBundle).writeRollbackMark();
                }
            } else {
                InputStream inputStream = new FileInputStream(filePath);
                BundleCore.getInstance().updateBundle(packageName, inputStream);
                // Optimization is handed to BundleIntentService, so true means the update was
                // stored and optimization was requested, not that it finished.
                BundleIntentService.startActionBundleOpt(FoundationContextHolder.getContext(), packageName);
            }

            return true;
        } catch (Exception e) {
            HashMap map = new HashMap();
            // toString is used here, so the exception class name appears in errMsg, whereas
            // remoteLoadInstall records only getMessage.
            map.put("errMsg", e.toString());
            map.put("stacktrace", getStackTraceString(e.getStackTrace()));
            map.put("packageName", packageName);
            map.put("filePath", filePath == null ? "empty" : filePath);
            ActionLogInfo.instance().logMetrics("o_remote_load_upgrade", 1.0D, map);
            log.log("remoteLoadUpgrade fail:" + e.getMessage(), Logger.LogLevel.ERROR);
            return false;
        }
    }
}
