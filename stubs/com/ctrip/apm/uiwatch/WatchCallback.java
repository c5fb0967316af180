// Stand-in for the APM UI-watch SDK (page render timing); only what the app calls.
package com.ctrip.apm.uiwatch;

/** Receives each finished page watch. */
public interface WatchCallback {
    void callback(WatchEntry watchEntry);

    void startCheck();
}
