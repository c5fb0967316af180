package com.lantalio.react.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReadableMap;

/**
 * One RN page in a container: its root view, hybrid id, module, initial props and root tag, its
 * state towards JS (init, ready, shown, hidden), the data handed back to it, and whether it may
 * be swiped back.
 */
public class QReactViewModule {
    private static final int STATE_INIT = 0, STATE_READY = 1, STATE_SHOWN = 2, STATE_HIDE = 3;

    private final Bundle bundle;
    private final ReactRootView reactRootView;
    private String moduleName;
    private boolean renamed;
    private int tag;
    private int state = STATE_INIT;
    private ReadableMap receiveData;
    private boolean enableSwipe = true;

    /** bundle: "hybridid", "module", "initProps" (with "sceneConfigs"), as the containers are started with. */
    public QReactViewModule(Bundle bundle, ReactRootView reactRootView) {
        this.bundle = bundle;
        this.reactRootView = reactRootView;
        this.moduleName = bundle.getString("module");
    }

    public Bundle getBundle() { return bundle; }

    public ReactRootView getReactRootView() { return reactRootView; }

    public String getHybridId() { return bundle.getString("hybridid"); }

    public String getModuleName() { return moduleName; }

    public void setModuleName(String moduleName) { this.moduleName = moduleName; renamed = true; }

    /** The page's name: the one JS gave the module, else its pageName, else its qInitView, else its module. */
    public String getPageName() {
        String name = renamed ? moduleName : getInitProps().getString("pageName");
        if (TextUtils.isEmpty(name)) name = getInitProps().getString("qInitView");
        return TextUtils.isEmpty(name) ? moduleName : name;
    }

    public Bundle getInitProps() {
        Bundle initProps = bundle.getBundle("initProps");
        return initProps != null ? initProps : new Bundle();
    }

    /** The scene config of the page, which picks its open and close animation. */
    public String getAnimationType() { return getInitProps().getString("sceneConfigs"); }

    public int getTag() { return tag; }

    public void setTag(int tag) { this.tag = tag; }

    public ReadableMap getReceiveDate() { return receiveData; }

    public void setReceiveDate(ReadableMap receiveData) { this.receiveData = receiveData; }

    public boolean isEnableSwipe() { return enableSwipe; }

    public void setEnableSwipe(boolean enableSwipe) { this.enableSwipe = enableSwipe; }

    public boolean isInitState() { return state == STATE_INIT; }
    public boolean isReadyState() { return state == STATE_READY; }
    public boolean isShownState() { return state == STATE_SHOWN; }
    public boolean isHideState() { return state == STATE_HIDE; }
    public void setInitState() { state = STATE_INIT; }
    public void setReadyState() { state = STATE_READY; }
    public void setShowState() { state = STATE_SHOWN; }
    public void setHideState() { state = STATE_HIDE; }

    public void unmountRootView() { reactRootView.unmountReactApplication(); }
}
