package ctrip.android.pkg;

/** How the host installs plugin bundles that come as packages. */
public interface InstallProvider {
    String getBundleOriginalApkPath(String bundleName);

    boolean installBundle(String bundleName, String path);
}
