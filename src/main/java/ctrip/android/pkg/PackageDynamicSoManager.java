package ctrip.android.pkg;

import ctrip.android.pkg.util.PackageUtil;

/** The downloaded packages of dynamic .so bundles (products named "<abi>.<sdk>"). */
public class PackageDynamicSoManager {
    public static class DynamicPackageInfo {
        public String pkgId;
        public String filePath;
    }

    /** Whether a package install is running right now (installs move the package dirs). */
    public static boolean sInstalling() {
        return PackageInstallManager.installing.get() > 0;
    }

    public static DynamicPackageInfo getPkginfoFromDownload(String productName) {
        String path = PackageUtil.inDownloadDirFullPathForProduct(productName);
        if (path == null) {
            return null;
        }
        DynamicPackageInfo info = new DynamicPackageInfo();
        info.filePath = path;
        info.pkgId = PackageUtil.inDownloadDirFullPkgIdForProduct(productName);
        return info;
    }
}
