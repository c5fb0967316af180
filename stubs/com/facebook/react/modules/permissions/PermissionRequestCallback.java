// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.modules.permissions;

import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.core.PermissionListener;

/** A permission request's callbacks, with its request code and type, waiting for the result. */
public abstract class PermissionRequestCallback implements PermissionListener {
    private final Callback mSuccessCallback;
    private final Callback mErrorCallback;
    private final int mRequestCode;
    private final int mRequestType;

    public PermissionRequestCallback(Callback successCallback, Callback errorCallback, int requestCode, int requestType) {
        mSuccessCallback = successCallback;
        mErrorCallback = errorCallback;
        mRequestCode = requestCode;
        mRequestType = requestType;
    }

    public Callback getSuccessCallback() { return mSuccessCallback; }
    public Callback getErrorCallback() { return mErrorCallback; }
    public int getRequestCode() { return mRequestCode; }
    public int getRequestType() { return mRequestType; }
}
