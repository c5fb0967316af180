/*
 * Installs a default uncaught-exception handler that chains to the one present at init. On a crash
 * it writes a text report, calls the callback set by setOnCustomCrashCallback with hook name
 * "java", then passes the crash on. init must run first, because it records the start time used to
 * flag start-up crashes. writeReport prunes old files before adding one, so the report count stays
 * bounded.
 */
package ctrip.android.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches uncaught Java exceptions: writes a report (app id, context from the provider, stack)
 * to files/crash/, keeps at most maxReportCount reports, tells the app through the custom
 * callback (a crash within crashLoopWindow of start counts as a start-up crash) and then lets the
 * previous handler end the process.
 */
public class CtripCrashManager {
    private static final String TAG = "CtripCrashManager";
    private static CrashEngine.OnCustomCrashCallback customCrashCallback;
    private static long startTime;

    public static void init(final Context context, final String appId, final CtripCrashConfig config, final CrashContextProvider provider) {
        startTime = System.currentTimeMillis();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Measured from init, e.g. a 5000 ms window and a crash 3200 ms after init gives
                // startup true.
                boolean startup = System.currentTimeMillis() - startTime < config.crashLoopWindow;
                try {
                    writeReport(context, appId, config, provider, thread, throwable);
                    if (customCrashCallback != null) {
                        customCrashCallback.onCrash(startup, "java");
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "crash report failed", t);
                }
                // With no previous handler, this one simply returns and the process is not ended
                // here.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public static void setOnCustomCrashCallback(CrashEngine.OnCustomCrashCallback callback) {
        customCrashCallback = callback;
    }

    static void writeReport(Context context, String appId, CtripCrashConfig config, CrashContextProvider provider, Thread thread, Throwable throwable) throws Exception {
        File dir = new File(context.getFilesDir(), "crash");
        dir.mkdirs();
        File[] old = dir.listFiles();
        // Report names are millisecond timestamps, so sorting by name puts the oldest first.
        if (old != null && old.length >= config.maxReportCount) {
            java.util.Arrays.sort(old);
            // Deletes length - max + 1 files so that max remain once the new report is added, e.g.
            // max 5 and 7 files deletes 3, leaving 4 plus the new one.
            for (int i = 0; i <= old.length - config.maxReportCount; i++) {
                old[i].delete();
            }
        }
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        // try-with-resources closes the writer even if a provider call throws while the text is
        // being built.
        try (FileWriter out = new FileWriter(new File(dir, System.currentTimeMillis() + ".txt"))) {
            out.write("appId=" + appId + "\nclientId=" + provider.getClientID() + "\nuserId=" + provider.getUserId()
                    + "\nbuildId=" + provider.getBuildId() + "\nsourceId=" + provider.getSourceId()
                    + "\nmainProcess=" + provider.isMainProcess() + "\nforeground=" + provider.isAppOnForeground()
                    + "\nthread=" + thread.getName() + "\n" + stack);
        }
    }
}
