/*
 * Consecutive integer codes 1312 to 1319 naming task states; interface fields are implicitly
 * public static final.
 */
package com.vallalia.net;

public interface TaskStatus {

    static final int NONE = 1312;
    static final int START = 1313;
    static final int RUNNING = 1314;
    static final int END = 1315;
    static final int ERROR = 1316;
    static final int SUCCESS = 1317;
    static final int SERVER_ERROR = 1318;
    static final int CACHE_HITTED = 1319;

}
