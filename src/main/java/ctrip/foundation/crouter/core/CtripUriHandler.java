package ctrip.foundation.crouter.core;

import androidx.annotation.NonNull;

/** One URL handler of the router; returns true when it opened the request. */
public abstract class CtripUriHandler {
    public abstract boolean handle(@NonNull CTUriRequest request);
}
