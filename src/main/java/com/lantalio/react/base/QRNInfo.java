/*
 * Holds per-instance React Native data: the hybrid id configuration, an instance-manager worker, a
 * fit-system-window flag, and a map from root view tags to the activity classes hosting them.
 */
package com.lantalio.react.base;

import android.util.SparseArray;

import com.lantalio.react.bridge.IReactInstanceManagerWorker;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.devsupport.ReactSharedPreferenceUtil;

public class QRNInfo {
    /**
     * Keyed by root view tag; one tag maps to one class, but a class can sit under several tags,
     * and the lookups below act on the first match by index.
     */
    private SparseArray<Class<?>> rootTagToActCls = new SparseArray<>(5);
    public HybridIdConfigure hybridIdConf;
    public IReactInstanceManagerWorker reactInstanceManagerWorker;

    private boolean fitSystemWindow = true;

    public static HybridIdConfigure findHybridIdConfigure(String hybridId) {
        return ReactSharedPreferenceUtil.getHybridIdDetailFromId(hybridId);
    }

    public int findRootViewTagByActivityClass(Class<?> actClsIn) {
        int idx = rootTagToActCls.indexOfValue(actClsIn);
        // Returns -1 when the class is not present.
        return idx < 0 ? -1 : rootTagToActCls.keyAt(idx);
    }

    public int findRootViewIndexByActivityClass(Class<?> actClsIn) {
        return rootTagToActCls.indexOfValue(actClsIn);
    }

    public Class<?> findActivityClassByActivityIndex(int index) {
        // index must lie between 0 and size minus one, such as a result of
        // findRootViewIndexByActivityClass that is not -1.
        return rootTagToActCls.valueAt(index);
    }

    public void putRootViewTagAndActivityClassPair(int rootViewTag, Class<?> actClsIn) {
        rootTagToActCls.put(rootViewTag, actClsIn);
    }

    public void removeRootViewTagAndActivityClassPair(Class<?> actClsIn) {
        int idx = rootTagToActCls.indexOfValue(actClsIn);
        if(idx >= 0) {
            rootTagToActCls.removeAt(idx);
        }
    }

    public boolean isFitSystemWindow() {
        return fitSystemWindow;
    }

    public void setFitSystemWindow(boolean fitSystemWindow) {
        this.fitSystemWindow = fitSystemWindow;
    }

    @Override
    public String toString() {
        return hybridIdConf != null ? hybridIdConf.hybridId : super.toString();
    }
}
