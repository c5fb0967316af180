package ctrip.voip.uikit.plugin;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tells when the soft keyboard opens or closes on an activity, and its height. */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View root;
    private KeyboardListener listener;
    private boolean shown;

    public interface KeyboardListener {
        void onKeyboardChanged(boolean show, int height);
    }

    public KeyboardWatcher(Activity activity) {
        root = activity == null ? null : activity.getWindow().getDecorView();
        if (root != null) root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(KeyboardListener listener) { this.listener = listener; }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        int height = root.getRootView().getHeight() - r.bottom;
        // More than a sixth of the screen hidden means the keyboard is up.
        boolean show = height > root.getRootView().getHeight() / 6;
        if (show != shown) {
            shown = show;
            if (listener != null) listener.onKeyboardChanged(show, show ? height : 0);
        }
    }

    public void release() {
        if (root != null) root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }
}
