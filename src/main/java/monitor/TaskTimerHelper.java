package monitor;

import android.os.Process;
import android.os.SystemClock;

import java.util.Collections;

/** Times the app's start-up: init reports how long the process took to get through its SDK set-up. */
public class TaskTimerHelper {
    public static void init() {
        if (!ReportHelper.instance.isEnabled()) return;
        long cost = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        ReportHelper.instance.report("o_app_init_cost", cost, "Launch", Collections.<String, String>emptyMap(), Collections.<String, String>emptyMap());
    }
}
