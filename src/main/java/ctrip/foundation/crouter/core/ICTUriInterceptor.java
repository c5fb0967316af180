package ctrip.foundation.crouter.core;

import androidx.annotation.NonNull;

/** Runs before the handlers; it may rewrite the request and decides the result by calling handlerCenter.process. */
public interface ICTUriInterceptor {
    boolean intercept(@NonNull CTUriRequest uriRequest, @NonNull CTRouterHandlerCenter handlerCenter);
}
