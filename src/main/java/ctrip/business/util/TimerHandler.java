package ctrip.business.util;

import android.os.Handler;
import android.os.HandlerThread;

/** A handler on its own thread for timeouts of network tasks. */
public class TimerHandler extends Handler {
    private static TimerHandler instance;

    private TimerHandler(HandlerThread t) {
        super(t.getLooper());
    }

    public static synchronized TimerHandler getInstance() {
        if (instance == null) {
            HandlerThread t = new HandlerThread("ctrip-comm-timer");
            t.start();
            instance = new TimerHandler(t);
        }
        return instance;
    }
}
