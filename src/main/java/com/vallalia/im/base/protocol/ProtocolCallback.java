package com.vallalia.im.base.protocol;

/**
 * Callbacks of the IM http APIs; they run on the main thread.
 */
public final class ProtocolCallback {
    private ProtocolCallback() {
    }

    /** One reply per request: the parsed result, or onFailure when the call or parsing failed. */
    public abstract static class UnitCallback<T> {
        public abstract void onCompleted(T result);

        public abstract void onFailure();
    }
}
