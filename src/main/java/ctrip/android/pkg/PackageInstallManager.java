package ctrip.android.pkg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ctrip.android.pkg.common.install.InstallOperator;
import ctrip.android.pkg.common.install.PathConfig;

/** Installs offline packages and tells listeners where each finished install lives. */
public class PackageInstallManager {
    public enum ePackageInstallState {
        Package_Not_Install("未安装"), Package_Install_Success("成功"), Package_Install_Failed("失败");

        public final String stateDesc;

        ePackageInstallState(String desc) {
            this.stateDesc = desc;
        }

        public String getStateDesc() {
            return stateDesc;
        }
    }

    public interface InstallDoneListener {
        void onInstallDone(String productName, String installPath, String installFrom);
    }

    static final java.util.concurrent.atomic.AtomicInteger installing = new java.util.concurrent.atomic.AtomicInteger();
    private static final List<InstallDoneListener> listeners = new CopyOnWriteArrayList<>();

    public static void addInstallDoneListener(InstallDoneListener listener) {
        listeners.add(listener);
    }

    /** Installs the newest copy the app has (assets, bak or download) into the work dir. */
    public static boolean installPackageForProduct(String productName) {
        installing.incrementAndGet();
        try {
            return InstallOperator.INSTANCE.installPackageForProductV2(productName, PathConfig.AITask);
        } finally {
            installing.decrementAndGet();
        }
    }

    public static void invokeInstallDone(String productName, String installPath, String installFrom) {
        for (InstallDoneListener listener : listeners) {
            listener.onInstallDone(productName, installPath, installFrom);
        }
    }

    /** A downloaded package that failed to install is dropped from the download history. */
    public static void updateDownloadHistory(String productName) {
        PackageDBUtil.removeDownloadHistory(productName);
    }
}
