// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.uimanager.events;

/** An event from a native view to JS. */
public abstract class Event<T extends Event> {
    private int mViewTag;
    private long mTimestampMs;

    protected Event() { }

    protected Event(int viewTag) { init(viewTag); }

    protected void init(int viewTag) {
        mViewTag = viewTag;
        mTimestampMs = android.os.SystemClock.uptimeMillis();
    }

    public final int getViewTag() { return mViewTag; }

    public final long getTimestampMs() { return mTimestampMs; }

    public abstract String getEventName();

    public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}
