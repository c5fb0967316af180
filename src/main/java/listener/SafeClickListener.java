package listener;

import android.os.SystemClock;
import android.view.View;

/** Click listener that ignores a second click within 500 ms; subclasses handle the click in onSafeClick. */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClick;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onSafeClick(v);
    }

    protected abstract void onSafeClick(View v);
}
