package com.cyvabex.core.base;

import android.os.Bundle;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.network.ForwardingCookieHandler;

/** The app's changes to how an instance is built: initial props, root view attach, cookies, Fresco. */
public interface YPatch {
    boolean hasCustomizeInitialPropsConverter();

    WritableMap convertInitialProps(Bundle initialProps);

    boolean shouleInterceptMeasuredRootViewToInstanceWhenReactContextSetup();

    boolean hasCustomizeForwardingCookieHandler();

    ForwardingCookieHandler getCustomizeForwardingCookieHandler(ReactContext context);

    boolean shouldInterceptFrescoInitOperation();
}
