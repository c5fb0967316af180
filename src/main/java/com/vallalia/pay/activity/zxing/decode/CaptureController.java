package com.vallalia.pay.activity.zxing.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes on screen without a pause: start arms the timer,
 * pause disarms it, resume and start arm it again, shutdown disarms it for good.
 */
public final class CaptureController {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };
    private boolean shutdown;

    public CaptureController(Activity activity) {
        this.activity = activity;
    }

    public void resume() {
        start();
    }

    public void start() {
        handler.removeCallbacks(finishTask);
        if (!shutdown) {
            handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
        }
    }

    public void pause() {
        handler.removeCallbacks(finishTask);
    }

    public void shutdown() {
        shutdown = true;
        handler.removeCallbacks(finishTask);
    }
}
