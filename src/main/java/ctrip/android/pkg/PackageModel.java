package ctrip.android.pkg;

/**
 * One offline package (a CRN/H5 product or a dynamic .so bundle): product, package id, where it
 * downloads from and how it installs (full or incremental, Hermes bytecode version).
 */
public class PackageModel {
    public enum QueuePriority {
        Normal, Normal_Install, High, VeryHigh
    }

    public String productName;
    public String packageID;
    public String baseHybridPackageInfoID;
    public String pkgURL;
    public String packageType;
    public String buildId;
    public String hbcVersion;
    public boolean useHermes;
    /** 1: incremental (diff) package, otherwise a full package. */
    public int increFlag;
    public boolean isDownloadedFromServer;
    public QueuePriority queuePriority = QueuePriority.Normal;

    public String getPkgId() {
        return packageID;
    }

    public void setPkgId(String pkgId) {
        this.packageID = pkgId;
    }

    public String getBasePkgId() {
        return baseHybridPackageInfoID;
    }

    public void setBasePkgId(String basePkgId) {
        this.baseHybridPackageInfoID = basePkgId;
    }

    /** An incremental package can be merged as Hermes bytecode when it carries a bytecode version. */
    public boolean enableHermesDiff() {
        return increFlag == 1 && useHermes && hbcVersion != null && hbcVersion.length() > 0;
    }
}
