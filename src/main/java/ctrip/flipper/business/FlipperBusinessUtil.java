package ctrip.flipper.business;

import ctrip.android.triptools.TripToolPluginManager;
import ctrip.flipper.format.CTNetworkReporter;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.LogUtil;

/** Switches of the desktop debug tool (TripTools): on, network reporting, app console, UBT listening. */
public class FlipperBusinessUtil {
    public static final FlipperBusinessUtil INSTANCE = new FlipperBusinessUtil();
    private static volatile boolean tripToolsEnabled;
    private volatile boolean magnetDebug;

    /** Turns the tool on and routes network records to it. */
    public static void enableFlipperDevToolsInProduct() {
        tripToolsEnabled = true;
        CTNetworkReporter.setReporter((IHttpInfoReporter) TripToolPluginManager.getTripToolPlugin("CTHttp"));
    }

    public static void disableFlipperDevToolsInProduct() {
        tripToolsEnabled = false;
        CTNetworkReporter.setReporter(null);
    }

    public static boolean isTripToolsEnable() { return tripToolsEnabled; }

    /** The in-app log console, switched on in the debug settings (domain "FlipperConfig", key "appConsole"). */
    public static boolean isAppConsoleEnable() {
        return LogUtil.xlgEnabled() && CTKVStorage.getInstance().getBoolean("FlipperConfig", "appConsole", false);
    }

    /** The desktop tool listens to UBT events. */
    public void startMagnetDebug() {
        magnetDebug = true;
        LogUtil.d("FlipperBusinessUtil", "UBT listening started");
    }

    public void stopMagnetDebug() {
        magnetDebug = false;
        LogUtil.d("FlipperBusinessUtil", "UBT listening stopped");
    }

    public boolean isMagnetDebug() { return magnetDebug; }
}
