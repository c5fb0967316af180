/*
 * Keeps one process-wide call-duration count on the main thread. start resets the count and posts
 * a Runnable that adds the interval in whole seconds, reports the total and posts itself again.
 * stop removes that Runnable but leaves the count readable through getDuration until the next
 * start.
 */
package ctrip.voip.uikit.plugin;

import android.os.Handler;
import android.os.Looper;

/** Counts the seconds of a call on the main thread and reports each tick. */
public class VoipCallTimer {
    private static final VoipCallTimer INSTANCE = new VoipCallTimer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int duration;
    private Runnable tick;

    public interface TickListener {
        void onTick(int timeInSeconds);
    }

    public static VoipCallTimer getInstance() { return INSTANCE; }

    /** Starts from zero; a running count is restarted. */
    public void start(final TickListener listener, final long intervalMillis) {
        // Removing any earlier tick first keeps a single Runnable posted, so a second start never
        // doubles the ticking.
        stop();
        duration = 0;
        tick = new Runnable() {
            @Override
            public void run() {
                // Each tick adds at least one second: 3000 ms adds 3, and 500 ms still adds 1.
                duration += (int) Math.max(1, intervalMillis / 1000);
                if (listener != null) listener.onTick(duration);
                handler.postDelayed(this, intervalMillis);
            }
        };
        handler.postDelayed(tick, intervalMillis);
    }

    public void stop() {
        if (tick != null) handler.removeCallbacks(tick);
        tick = null;
    }

    public int getDuration() { return duration; }
}
