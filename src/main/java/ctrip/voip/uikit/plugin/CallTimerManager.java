package ctrip.voip.uikit.plugin;

import android.os.Handler;
import android.os.Looper;

/** The call's ring timeout (60 s) and its second ticks, sent to the call engine. */
public class CallTimerManager {
    private static final CallTimerManager INSTANCE = new CallTimerManager();
    private static final int TIMEOUT_SECONDS = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;
    private Runnable timeout;

    public interface CallTimerListener {
        void onTimerTick(int time);
    }

    public static CallTimerManager getInstance() { return INSTANCE; }

    public int getTimeout() { return TIMEOUT_SECONDS; }

    /** Ticks every second; when nobody answered within the timeout the call ends with CALL_TIMEOUT. */
    public void start(final CallTimerListener listener) {
        stop();
        final int[] seconds = {0};
        tick = new Runnable() {
            @Override
            public void run() {
                listener.onTimerTick(++seconds[0]);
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

    public void clearTimeout() {
        if (timeout != null) handler.removeCallbacks(timeout);
        timeout = null;
    }

    public void stop() {
        clearTimeout();
        if (tick != null) handler.removeCallbacks(tick);
        tick = null;
    }
}
