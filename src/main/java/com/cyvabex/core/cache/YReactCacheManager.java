package com.cyvabex.core.cache;

import com.facebook.react.ReactInstanceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one cache of RN instances. The cache itself is the CacheManagerInterface set at start
 * (ReactSdk sets YInstanceCacheManager); before that nothing is cached. It also keeps, per hybrid
 * id, the callback that says whether that id's instance may be destroyed.
 */
public final class YReactCacheManager {

    /** Says whether a hybrid id's instance is idle and may be destroyed. */
    public interface DestroyCallBack {
        boolean canDestroy();
    }

    private static final YReactCacheManager INSTANCE = new YReactCacheManager();
    private final Map<String, DestroyCallBack> destroyCallBacks = new ConcurrentHashMap<>();
    private volatile CacheManagerInterface cacheManager;

    private YReactCacheManager() {
    }

    public static YReactCacheManager getInstance() {
        return INSTANCE;
    }

    public void setCacheManagerInterface(CacheManagerInterface cacheManager) {
        this.cacheManager = cacheManager;
    }

    public void registerDestroyCallBack(String hybridId, DestroyCallBack callBack) {
        destroyCallBacks.put(hybridId, callBack);
    }

    public DestroyCallBack getCallBack(String hybridId) {
        return hybridId == null ? null : destroyCallBacks.get(hybridId);
    }

    public void cacheReactInstanceManager(ReactInstanceManager mng) {
        if (cacheManager != null) cacheManager.cacheReactInstanceManager(mng);
    }

    public ReactInstanceManager findReactInstanceManager(CacheManagerInterface.CacheFilter filter) {
        return cacheManager == null ? null : cacheManager.findReactInstanceManager(filter);
    }

    public ReactInstanceManager getPreLoadPltManager() {
        return cacheManager == null ? null : cacheManager.getPreLoadPltManager();
    }

    public boolean hasPltManager() {
        return cacheManager != null && cacheManager.hasPltManager();
    }

    public boolean walk(CacheManagerInterface.CacheFilter filter, CacheManagerInterface.Callback callback) {
        return cacheManager != null && cacheManager.walk(filter, callback);
    }

    public void garbageCollectionIfNeed() {
        if (cacheManager != null) cacheManager.garbageCollectionIfNeed();
    }
}
