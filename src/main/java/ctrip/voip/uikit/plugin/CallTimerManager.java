package ctrip.voip.uikit.plugin;

import android.os.Handler;
import android.os.Looper;

/**
 * The call's ring timeout (60 s) and its second ticks, sent to the call engine. The ticks count
 * the seconds of the call: from the ring, and again from zero once the call is answered.
 */
public class CallTimerManager {
    private static final CallTimerManager INSTANCE = new CallTimerManager();
    private static final int TIMEOUT_SECONDS = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;
    private Runnable timeout;
    private int seconds;

    public interface CallTimerListener {
        void onTimerTick(int time);
    }

    public static CallTimerManager getInstance() { return INSTANCE; }

    /** The seconds counted so far, read as the call's duration. */
    public int getTimeout() { return seconds; }

    /** Ticks every second; when nobody answered within the timeout the call ends with CALL_TIMEOUT. */
    public void start(final CallTimerListener listener) {
        stop();
        seconds = 0;
        tick = new Runnable() {
            @Override
            public void run() {
                listener.onTimerTick(++seconds);
                handler.postDelayed(this, 1000);
            }
        };
        timeout = () -> {
            ConversationManager.getInstance().finishCall(VoipCallStatus.CallEndReason.CALL_TIMEOUT);
            voipcore.CallManager.getInstance().reject();
        };
        handler.postDelayed(tick, 1000);
        handler.postDelayed(timeout, TIMEOUT_SECONDS * 1000L);
    }

    public boolean isRunning() { return tick != null; }

    /** The call is answered: no timeout any more, and a running count starts again from zero. */
    public void clearTimeout() {
        if (timeout != null) handler.removeCallbacks(timeout);
        timeout = null;
        if (tick != null) {
            seconds = 0;
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
    }

    public void stop() {
        if (tick != null) handler.removeCallbacks(tick);
        tick = null;
        clearTimeout();
    }
}
