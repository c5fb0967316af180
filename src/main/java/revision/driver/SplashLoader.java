package revision.driver;

import android.app.Activity;

/** Opens the QRN splash page (see QrnLauncher). */
public final class SplashLoader {
    private SplashLoader() {
    }

    public static void loadQrnSplashView(Activity activity) {
        QrnLauncher.loadQrnSplashView(activity);
    }
}
