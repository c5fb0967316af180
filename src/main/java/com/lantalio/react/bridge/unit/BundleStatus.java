/*
 * Tracks, for each hybrid id, whether an initialization is running and which callbacks wait for
 * it. An entry is created the first time an id is touched and stays in the map afterwards; reset
 * only clears it back to idle.
 */
package com.lantalio.react.bridge.unit;

import com.lantalio.react.bridge.IReactInstanceManagerWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包管理类，状态+回调
 */
public class BundleStatus {

    private Map<String, BundleInfo> bundleInfoMap = new HashMap<>();

    public boolean isIdle(String hybridId) {
        BundleInfo info = bundleInfoMap.get(hybridId);
        // An id that was never seen counts as idle, and this check creates no map entry for it.
        return info == null ? true : BundleInfo.IDLE.equals(info.getStatus());
    }

    public void setStatusIdle(String hybridId) {
        BundleInfo info = getBundleInfo(hybridId);
        info.setStatus(BundleInfo.IDLE);
    }

    public void setStatusInitializing(String hybridId) {
        BundleInfo info = getBundleInfo(hybridId);
        info.setStatus(BundleInfo.INITIALIZING);
    }

    /**
     * The entry stays in the map; only its status and queue are cleared.
     */
    public void reset(String hybridId) {
        BundleInfo info = getBundleInfo(hybridId);
        info.setStatus(BundleInfo.IDLE);
        info.clearCallback();
    }

    public boolean addCallback(String hybridId, IReactInstanceManagerWorker.Callback callback) {
        BundleInfo info = getBundleInfo(hybridId);
        return info.addCallback(callback);
    }

    /**
     * The returned list is a read-only view of the live list, so it shows as empty once reset
     * clears the queue.
     */
    public List<IReactInstanceManagerWorker.Callback> getCallbacks(String hybridId) {
        BundleInfo info = getBundleInfo(hybridId);
        return info.getCallbackList();
    }

    /**
     * Lazily creates an idle entry with an empty queue, so every public method except isIdle works
     * on an unseen id.
     */
    private BundleInfo getBundleInfo(String hybridId) {
        BundleInfo info = bundleInfoMap.get(hybridId);
        if (info == null) {
            info = new BundleInfo();
            bundleInfoMap.put(hybridId, info);
        }
        return info;
    }

    private class BundleInfo {
        private final static String IDLE = "idle";
        private final static String INITIALIZING = "Initializing";

        private List<IReactInstanceManagerWorker.Callback> callbackList = new ArrayList<>();
        private String status = IDLE;

        public boolean addCallback(IReactInstanceManagerWorker.Callback callback) {
            // Duplicates are not checked, so a callback added twice is notified twice.
            return callbackList.add(callback);
        }

        public boolean removeCallback(IReactInstanceManagerWorker.Callback callback) {
            return callbackList.remove(callback);
        }

        public void clearCallback() {
            callbackList.clear();
        }

        public List<IReactInstanceManagerWorker.Callback> getCallbackList() {
            return Collections.unmodifiableList(callbackList);
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }
}
