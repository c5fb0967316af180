/*
 * Keeps concurrent initializations of one hybrid id from running twice. The first caller marks the
 * id initializing and goes ahead, while later callers are queued. When the work ends,
 * loadSuccessAndReset or loadErrorAndReset notifies the queued callers and returns the id to idle.
 * The first caller is never queued, so subclasses must notify it themselves.
 */
package com.lantalio.react.bridge.unit;

import com.facebook.react.ReactInstanceManager;
import com.lantalio.react.bridge.IReactInstanceManagerWorker;

abstract class AbstractReactInstanceManagerWorkerUnit implements IReactInstanceManagerWorkerUnit {

    private BundleStatus bundleStatus = new BundleStatus();

    /**
     * Returns true only for the caller that finds the id idle; a false result means the callback
     * now waits in the queue.
     */
    protected boolean isNeedCreateCommonJsBundle(String hybridId, IReactInstanceManagerWorker.Callback
            callback) {
        boolean need = true;
        if (!bundleStatus.isIdle(hybridId)) {
            // 此业务线正在初始化，添加回调，等待初始化完成
            bundleStatus.addCallback(hybridId, callback);
            need = false;
        } else {
            bundleStatus.setStatusInitializing(hybridId);
        }
        return need;
    }

    /**
     * The loop has to run before reset, because reset clears the list being iterated.
     */
    protected void loadSuccessAndReset(String hybridId, ReactInstanceManager manager) {
        for (IReactInstanceManagerWorker.Callback callback : bundleStatus.getCallbacks(hybridId)) {
            callback.onSuccess(manager);
        }
        bundleStatus.reset(hybridId);
    }

    protected void loadErrorAndReset(String hybridId, String errorInfo) {
        for (IReactInstanceManagerWorker.Callback callback : bundleStatus.getCallbacks(hybridId)) {
            callback.onError(errorInfo);
        }
        bundleStatus.reset(hybridId);
    }

}
