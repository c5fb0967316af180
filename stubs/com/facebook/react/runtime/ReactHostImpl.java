// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.runtime;

import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.bridge.ReactContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The host of a bridgeless RN instance: its current context and who waits for it. */
public class ReactHostImpl {
    private final List<ReactInstanceEventListener> mReactInstanceEventListeners = new CopyOnWriteArrayList<>();
    private ReactContext mCurrentReactContext;

    public ReactContext getCurrentReactContext() { return mCurrentReactContext; }

    /** The context came up: it is kept and every waiting listener hears of it. */
    public void setCurrentReactContext(ReactContext context) {
        mCurrentReactContext = context;
        for (ReactInstanceEventListener l : mReactInstanceEventListeners) l.onReactContextInitialized(context);
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) { mReactInstanceEventListeners.add(listener); }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) { mReactInstanceEventListeners.remove(listener); }
}
