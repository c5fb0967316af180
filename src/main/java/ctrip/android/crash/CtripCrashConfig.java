package ctrip.android.crash;

/**
 * Crash collection limits: how many reports are kept, the window (ms) in which repeated crashes
 * count as a start-up crash loop, whether native crashes are caught, how many uploads run per
 * start and the upload delay (ms).
 */
public class CtripCrashConfig {
    public final int maxReportCount;
    public final long crashLoopWindow;
    public final boolean nativeCrashEnabled;
    public final int uploadCountPerStart;
    public final long uploadDelay;

    public CtripCrashConfig(int maxReportCount, long crashLoopWindow, boolean nativeCrashEnabled, int uploadCountPerStart, long uploadDelay) {
        this.maxReportCount = maxReportCount;
        this.crashLoopWindow = crashLoopWindow;
        this.nativeCrashEnabled = nativeCrashEnabled;
        this.uploadCountPerStart = uploadCountPerStart;
        this.uploadDelay = uploadDelay;
    }
}
