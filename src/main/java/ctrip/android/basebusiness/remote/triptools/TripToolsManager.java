package ctrip.android.basebusiness.remote.triptools;

import android.util.Log;

import ctrip.android.basebusiness.env.Env;

/**
 * Entry to the remote debug tool (TripTools), which lives in its own module: in test
 * environments tryStartTripTools starts its client; the module installs the handler for tool
 * URLs (from QR codes) once started.
 */
public class TripToolsManager {
    private static TriToolsHandler handler;

    public interface TriToolsHandler {
        boolean handleToolUrl(String wsUrl);
    }

    /** Told when the tool connects or disconnects. */
    public interface TripToolsStatusListener {
        void onStatusChanged(boolean connected);
    }

    public static void setTripDevToolsHandler(TriToolsHandler toolsHandler) {
        handler = toolsHandler;
    }

    /** Hands a tool URL to the started tool client; false when it is not running. */
    public static boolean handleToolUrl(String wsUrl) {
        return handler != null && handler.handleToolUrl(wsUrl);
    }

    /** Starts the tool client (reconnecting to the last tool) in test environments, when the tool module is in the app. */
    public static void tryStartTripTools() {
        if (!Env.isTestEnv()) {
            return;
        }
        try {
            Class.forName("ctrip.android.triptools.TripToolPluginManager").getMethod("tripToolsClientStart", String.class).invoke(null, (Object) null);
        } catch (Throwable t) {
            Log.w("TripToolsManager", "trip tools not started", t);
        }
    }
}
