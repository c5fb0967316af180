package ctrip.android.crash;

/** Hooks of the crash engine. */
public class CrashEngine {
    /** Called when a crash is caught, before the process dies. */
    public interface OnCustomCrashCallback {
        void onCrash(boolean isStartupCrash, String hookName);
    }
}
