package ctrip.android.crash;

/** What a crash report records about the app at the time of the crash. */
public interface CrashContextProvider {
    boolean isMainProcess();

    boolean isAppOnForeground();

    String getSourceId();

    String getClientID();

    String getUserId();

    String getBuildId();
}
