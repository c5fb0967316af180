package com.cyvabex.core.cache;

import com.facebook.react.ReactInstanceManager;

/** Where RN instances are kept for reuse; YReactCacheManager hands its calls to one of these. */
public interface CacheManagerInterface {

    /** Picks instances. */
    interface CacheFilter {
        boolean hitIt(ReactInstanceManager manager);
    }

    /** Called for each instance a walk picks. */
    interface Callback {
        void apply(ReactInstanceManager manager);
    }

    void cacheReactInstanceManager(ReactInstanceManager mng);

    ReactInstanceManager findReactInstanceManager(CacheFilter filter);

    ReactInstanceManager getPreLoadPltManager();

    void cachePltManager(ReactInstanceManager pltManager);

    void resetPltManager();

    boolean hasPltManager();

    boolean walk(CacheFilter filter, Callback callback);

    void garbageCollectionIfNeed();
}
