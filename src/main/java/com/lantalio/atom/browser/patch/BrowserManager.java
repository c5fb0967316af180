package com.lantalio.atom.browser.patch;

/** The app's hook for leaving the last hybrid browser activity (none: it finishes). */
public class BrowserManager {
    private static final BrowserManager INSTANCE = new BrowserManager();
    private IBrowserExit browserExit;

    public static BrowserManager getInstance() {
        return INSTANCE;
    }

    public IBrowserExit getBrowserExit() {
        return browserExit;
    }

    public void setBrowserExit(IBrowserExit browserExit) {
        this.browserExit = browserExit;
    }
}
