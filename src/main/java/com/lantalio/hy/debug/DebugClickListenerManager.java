package com.lantalio.hy.debug;

/** Who hears a long press on the hybrid pages' debug button (set by the app; none by default). */
public class DebugClickListenerManager {
    private static final DebugClickListenerManager INSTANCE = new DebugClickListenerManager();
    private OnClickListener clickListener;

    public interface OnClickListener {
        void onLongClicked(android.view.View view);
    }

    public static DebugClickListenerManager getInstance() {
        return INSTANCE;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
