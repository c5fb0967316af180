package floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Shows the VoIP floating views: the incoming-call banner (receive view) at the top and the
 * in-call bubble (dialing view). With the overlay permission a view floats above every app
 * (WindowManager); without it, it is laid over the content of the current activity.
 */
public final class FloatViewManager {
    private static final FloatViewManager INSTANCE = new FloatViewManager();
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private View receiveView;
    private View dialingView;

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity a) {
        activity = new WeakReference<>(a);
    }

    /** overlayAllowed: may float above other apps when the permission is there. */
    public boolean addReceiveFloatView(View view, boolean overlayAllowed) {
        removeReceiveFloatView();
        if (!add(view, overlayAllowed, Gravity.TOP | Gravity.CENTER_HORIZONTAL)) return false;
        receiveView = view;
        return true;
    }

    public void removeReceiveFloatView() {
        remove(receiveView);
        receiveView = null;
    }

    public void addDialingFloatView(View view) {
        removeDialingFloatView();
        if (add(view, true, Gravity.TOP | Gravity.END)) dialingView = view;
    }

    public void removeDialingFloatView() {
        remove(dialingView);
        dialingView = null;
    }

    /** Hides the in-call bubble while the call page itself is shown. */
    public void hideFloatView() {
        if (dialingView != null) dialingView.setVisibility(View.GONE);
    }

    /** The full-screen receive page is coming up: the banner stops showing. */
    public void prepare() {
        if (receiveView != null) receiveView.setVisibility(View.GONE);
    }

    /** The full-screen receive page took over: the banner goes away. */
    public void dismiss() {
        removeReceiveFloatView();
    }

    private boolean add(View view, boolean overlayAllowed, int gravity) {
        if (view == null) return false;
        Context context = view.getContext();
        try {
            if (overlayAllowed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                lp.gravity = gravity;
                ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).addView(view, lp);
            } else {
                Activity a = activity.get();
                if (a == null || a.isFinishing()) return false;
                ViewGroup content = a.findViewById(android.R.id.content);
                if (content == null) return false;
                content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            }
            view.setVisibility(View.VISIBLE);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void remove(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        try {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            } else if (view.isAttachedToWindow()) {
                ((WindowManager) view.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
            }
        } catch (RuntimeException ignored) {
        }
    }
}
