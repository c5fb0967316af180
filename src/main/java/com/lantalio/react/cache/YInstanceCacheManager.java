/*
 * Keeps business ReactInstanceManagers in a pool and holds one preloaded platform-bundle manager
 * in a separate single slot. Caching routes a manager by its hybrid ID: platform instances go to
 * the slot and all others to the pool, which then triggers collection. Collection destroys Error
 * instances at once and, when more than two idle Dirty instances exist, destroys the least
 * recently used one. Destruction always runs on the UI thread. Every public method is synchronized
 * on the instance, so the pool and the slot are read and changed under one lock.
 */
package com.lantalio.react.cache;

import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.UiThreadUtil;
import com.lantalio.react.base.QRNInfo;
import com.lantalio.react.base.stack.QActivityStackManager;
import com.cyvabex.core.base.YInstanceState;
import com.cyvabex.core.cache.CacheManagerInterface;
import com.cyvabex.core.cache.YReactCacheManager;
import com.cyvabex.core.log.Timber;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class YInstanceCacheManager implements CacheManagerInterface {

    /**
     * Collection acts only when the number of idle Dirty instances exceeds this value, so at most
     * two idle Dirty ones are kept after a pass that finds three.
     */
    private static final int MAX_IDLE_DIRTY_LIMIT = 2;
    /**
     * Holds each manager at most once; iteration order is unspecified.
     */
    private Set<ReactInstanceManager> mManagerCachedPool = new HashSet<>(3);

    private ReactInstanceManager preLoadPltManager;

    @Override
    public synchronized void cacheReactInstanceManager(ReactInstanceManager mng) {

        // Platform instances are recognized by their hybrid ID string. The getExt() null check
        // protects against a missing ext, but not against a null hybridIdConf.
        if (mng.hasYCore()
                && mng.getYCore().getExt() != null
                && mng.getYCore().getExt(QRNInfo.class).hybridIdConf.hybridId.equals("qunar_react_native_platform")) {
            // 公共Bundle的实例单独缓存，不进入业务缓存池
            cachePltManager(mng);
            return;
        }

        if (!mManagerCachedPool.contains(mng)) {
            mManagerCachedPool.add(mng);
        }
        // Each business insertion runs a collection pass.
        garbageCollectionIfNeed();
    }

    @Override
    public synchronized ReactInstanceManager findReactInstanceManager(CacheFilter filter) {
        if (mManagerCachedPool.isEmpty()) {
            return null;
        }
        // HashSet order is undefined, so when several managers match the filter, which one is
        // returned is not determined.
        for (ReactInstanceManager manager : mManagerCachedPool) {
            if (manager != null && filter.hitIt(manager)) {
                return manager;
            }
        }
        return null;
    }

    @Override
    public synchronized ReactInstanceManager getPreLoadPltManager() {
        // Hands out the preloaded platform instance and clears the slot at the same time, so each
        // one is returned at most once.
        ReactInstanceManager saveMng = preLoadPltManager;
        resetPltManager();
        return saveMng;
    }

    @Override
    public synchronized void cachePltManager(ReactInstanceManager pltManager) {
        // The first platform manager offered is kept; later ones are ignored until the slot is
        // emptied.
        if(preLoadPltManager == null) {
            preLoadPltManager = pltManager;
        }
    }

    @Override
    public synchronized void resetPltManager() {
        if(preLoadPltManager != null) {
            preLoadPltManager = null;
        }
    }

    @Override
    public synchronized boolean hasPltManager() {
        return preLoadPltManager != null;
    }


    @Override
    public synchronized boolean walk(@Nullable CacheFilter filter, Callback callback) {
        boolean walked = false;
        if (mManagerCachedPool.isEmpty()) {
            return walked;
        }

        for (ReactInstanceManager manager : mManagerCachedPool) {
            if (manager != null && (filter == null || filter.hitIt(manager))) {
                callback.apply(manager);
                walked = true;
            }
        }

        return walked;
    }

    /**
     * 缓存回收：销毁出错的实例；闲置的Dirty实例超过上限时，销毁其中最久未使用的一个
     */
    @Override
    public synchronized void garbageCollectionIfNeed() {

        long start = System.currentTimeMillis();

        int dirtyIdleCount = 0;
        ReactInstanceManager waitToDestroy = null;
        Iterator<ReactInstanceManager> iterator = mManagerCachedPool.iterator();
        while (iterator.hasNext()) {
            ReactInstanceManager manager = iterator.next();
            if (manager == null) {
                continue;
            }
            // 1. 为防止销毁正在使用的界面，先判断业务页面是否闲置，非闲置的跳过
            // 2. 闲置的Dirty实例计数，并记录最久未使用的那个
            // 3. 闲置数量超过上限时销毁记录的实例
            String hybridID = manager.getYCore().getExt(QRNInfo.class).hybridIdConf.hybridId;
            YReactCacheManager.DestroyCallBack callBack = YReactCacheManager.getInstance().getCallBack(hybridID);
            // Error instances are removed through the iterator, which is the only safe way to
            // remove during this loop.
            if (manager.getYCore().instanceState == YInstanceState.Error) {
                // 错误状态，直接进行移除操作，无需容量限制
                destroyBridge(manager);
                Timber.tag("YRN").d("YReactCacheManager, an error react instance manager has destroyed and removed, manager: %s, total cached: %s",
                        manager,
                        mManagerCachedPool.size());
                iterator.remove();
            } else if (manager.getYCore().instanceState == YInstanceState.Dirty) {
                boolean idle = false;
                // A registered per-ID destroy callback decides idleness; without one, the activity
                // stack decides.
                if (callBack != null) {
                    idle = callBack.canDestroy();
                } else {
                    idle = QActivityStackManager.getInstance().isIdle(hybridID);
                }
                if (idle) {
                    dirtyIdleCount++;
                    // Keeps the smallest lastUsedTime. For example, idle Dirty times of 300, 100
                    // and 200 select the one at 100.
                    if (waitToDestroy == null || waitToDestroy.getYCore().lastUsedTime > manager.getYCore().lastUsedTime) {
                        waitToDestroy = manager;
                    }
                }
            }
        }

        Timber.tag("YRN").d("YReactCacheManager 缓存销毁遍历耗时： " + (System.currentTimeMillis() - start));

        // With three idle Dirty instances, 3 > 2 and the oldest is destroyed; with two, nothing
        // happens.
        if (dirtyIdleCount > MAX_IDLE_DIRTY_LIMIT) {
            // The instance leaves the pool immediately under the lock, while destroy is posted to
            // the UI thread. The size logged there is read at run time.
            mManagerCachedPool.remove(waitToDestroy);
            final ReactInstanceManager destroyFirst = waitToDestroy;
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    destroyFirst.destroy();
                    Timber.tag("YRN").d("YReactCacheManager, an idle dirty instance manager has destroyed and removed. manager: %s, total cached: %s",
                            destroyFirst,
                            mManagerCachedPool.size());
                }
            });
        }
    }

    /**
     * Posts destroy to the UI thread and swallows any Throwable it raises, so a failing destroy
     * does not interrupt the caller.
     */
    private void destroyBridge(final ReactInstanceManager mng) {
        if (mng != null) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mng.destroy();
                    } catch (Throwable e) {
                        // 不处理，避免影响流程正常使用
                    }
                }
            });
        }
    }

}
