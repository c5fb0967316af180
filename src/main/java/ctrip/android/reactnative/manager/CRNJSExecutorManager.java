package ctrip.android.reactnative.manager;

/** Which JS engine new React hosts use: Hermes unless switched off (e.g. for a performance test run). */
public class CRNJSExecutorManager {
    private static final CRNJSExecutorManager INSTANCE = new CRNJSExecutorManager();
    private volatile boolean hermesEnabled = true;

    public static CRNJSExecutorManager INSTANCE() {
        return INSTANCE;
    }

    public void enableHermesForTest(boolean enable) {
        hermesEnabled = enable;
    }

    public boolean isHermesEnabled() {
        return hermesEnabled;
    }
}
