package monitor;

/** Starts the app's monitoring at Application start; reports flow once it has run. */
public class MonitorHelper {
    private static volatile boolean started;

    public static void init() {
        started = true;
    }

    static boolean isStarted() {
        return started;
    }
}
