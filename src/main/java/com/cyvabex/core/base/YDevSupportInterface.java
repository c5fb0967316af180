/*
 * An app implements this to give a newly built instance its own developer-support manager, and
 * YReactInstanceManagerCreator asks hasCustomDevManager before it calls createDevSupportManager.
 */
package com.cyvabex.core.base;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.devsupport.ReactInstanceDevCommandsHandler;
import com.facebook.react.devsupport.RedBoxHandler;
import com.facebook.react.devsupport.interfaces.DevSupportManager;

/** Lets the app make the developer-support manager of an instance. */
public interface YDevSupportInterface {
    boolean hasCustomDevManager();

    /**
     * The creator passes the application as the context, its useDeveloperSupport flag as
     * enableOnCreate, and null for the commands handler, bundle name and red box handler.
     */
    DevSupportManager createDevSupportManager(ReactInstanceManager reactInstanceManager, Context applicationContext,
                                              ReactInstanceDevCommandsHandler commandsHandler, String packagerPathForJSBundleName,
                                              boolean enableOnCreate, RedBoxHandler redBoxHandler);
}
