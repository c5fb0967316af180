// Stand-in for the APM UI-watch SDK (page render timing); only what the app calls.
package com.ctrip.apm.uiwatch;

/** Holder of the uiwatch.js provider for H5 pages. */
public class n_2 {
    /** Supplies the uiwatch.js source (null when unavailable). */
    public interface c_2 {
        String a();
    }
}
