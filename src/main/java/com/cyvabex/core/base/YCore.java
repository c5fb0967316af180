package com.cyvabex.core.base;

/**
 * What the RN layer keeps with each instance: its cache state and last use, its listeners, the
 * reporters and patch it was built with, and one extension object of the app's (the QRN info of
 * the hybrid id it runs).
 */
public class YCore {
    public volatile YInstanceState instanceState = YInstanceState.Ready;
    public volatile long lastUsedTime = System.currentTimeMillis();
    public YRootViewListener rootViewListener;
    public YLoadContextListener loadContextListener;
    public YErrorReportListener errorReportListener;
    public YPerformenceReportListener performenceReportListener;
    public YPatch patch;
    private Object ext;

    public Object getExt() {
        return ext;
    }

    public <T> T getExt(Class<T> type) {
        return type.isInstance(ext) ? type.cast(ext) : null;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }
}
