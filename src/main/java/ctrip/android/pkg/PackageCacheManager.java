package ctrip.android.pkg;

import java.util.Map;

import ctrip.android.pkg.util.PackageUtil;

/** Keeps the installed packages in step with the app: after an upgrade the APK's newer packages are installed. */
public class PackageCacheManager {
    public static void upgradeHybridWorkspaceForAppStart(boolean firstBootForThisPackage) {
        if (!firstBootForThisPackage) {
            return;
        }
        Map<String, PackageModel> apk = PackageUtil.inAppPackageInfoDict();
        for (String product : apk.keySet()) {
            PackageInstallManager.installPackageForProduct(product);
        }
    }
}
