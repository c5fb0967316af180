/*
 * Runs bundle optimisation on the IntentService worker thread. startActionBundleOpt queues a
 * request naming a package, and onHandleIntent looks the bundle up, optimises its dex and
 * registers its archive as a resource path. If either of those steps fails, it uninstalls the
 * bundle.
 */
package ctrip.android.bundle.runtime;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import ctrip.android.bundle.framework.BundleCore;
import ctrip.android.bundle.framework.BundleImpl;

/** Optimises an updated bundle off the UI thread and makes its resources readable. */
public class BundleIntentService extends IntentService {
    private static final String ACTION_BUNDLE_OPT = "ctrip.android.bundle.action.BUNDLE_OPT";
    private static final String EXTRA_PACKAGE_NAME = "packageName";

    public BundleIntentService() {
        super("BundleIntentService");
    }

    public static void startActionBundleOpt(Context context, String packageName) {
        Intent intent = new Intent(context, BundleIntentService.class);
        intent.setAction(ACTION_BUNDLE_OPT);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and other actions are ignored.
        if (intent == null || !ACTION_BUNDLE_OPT.equals(intent.getAction())) {
            return;
        }
        String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
        BundleImpl bundle = (BundleImpl) BundleCore.getInstance().getBundle(packageName);
        if (bundle == null) {
            return;
        }
        // Locks the same monitor as the synchronized optDexFile, so the isOpt check and the
        // optimisation act as one step, and a bundle already optimised elsewhere is left alone,
        // resources included.
        synchronized (bundle) {
            if (bundle.getIsOpt()) {
                return;
            }
            try {
                bundle.optDexFile();
                // The archive path reaches the AssetManager only after the dex has loaded.
                DelegateResources.addNewResourcePath(bundle.getArchive().getArchiveFile().getAbsolutePath());
            } catch (Exception e) {
                // Any failure, even one after the dex was optimised, deletes the whole bundle
                // rather than keeping it half-loaded.
                BundleCore.getInstance().uninstallBundle(packageName);
            }
        }
    }
}
