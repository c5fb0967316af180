package ctrip.android.pkg;

/** Told when a package download ends: the model on success, or the error. */
public class PackageDownloadListener {
    public void onPackageDownloadCallback(PackageModel model, Error error) {
    }
}
