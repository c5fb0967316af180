// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

/** Hands a Promise's answer to the caller's resolve or reject callback (reject gets a {code, message} map). */
public class PromiseImpl implements Promise {
    private final Callback mResolve;
    private final Callback mReject;

    public PromiseImpl(Callback resolve, Callback reject) {
        mResolve = resolve;
        mReject = reject;
    }

    @Override public void resolve(Object value) { if (mResolve != null) mResolve.invoke(value); }
    @Override public void reject(String code, String message) { reject(code, message, null); }
    @Override public void reject(String code, Throwable e) { reject(code, e == null ? null : e.getMessage(), e); }
    @Override public void reject(Throwable e) { reject("EUNSPECIFIED", e); }

    @Override public void reject(String code, String message, Throwable e) {
        if (mReject == null) return;
        WritableMap error = Arguments.createMap();
        error.putString("code", code);
        error.putString("message", message);
        mReject.invoke(error);
    }
}
