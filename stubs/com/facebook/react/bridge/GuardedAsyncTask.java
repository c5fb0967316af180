// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

import android.os.AsyncTask;

/** An AsyncTask whose background work reports its exceptions to the context instead of crashing. */
public abstract class GuardedAsyncTask<Params, Progress> extends AsyncTask<Params, Progress, Void> {
    private final ReactContext mReactContext;

    protected GuardedAsyncTask(ReactContext reactContext) { mReactContext = reactContext; }

    @Override
    protected final Void doInBackground(Params... params) {
        try {
            doInBackgroundGuarded(params);
        } catch (RuntimeException e) {
            mReactContext.handleException(e);
        }
        return null;
    }

    protected abstract void doInBackgroundGuarded(Params... params);
}
