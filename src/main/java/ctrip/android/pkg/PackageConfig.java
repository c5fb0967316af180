package ctrip.android.pkg;

/** Holds the host's bundle installer for packages of type Bundle. */
public class PackageConfig {
    private static InstallProvider installProvider;

    public static void init(InstallProvider provider) {
        installProvider = provider;
    }

    public static InstallProvider getInstallProvider() {
        return installProvider;
    }
}
