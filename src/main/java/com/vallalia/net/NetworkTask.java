package com.vallalia.net;

import android.os.Handler;

/**
 * A request under way: its param, the handler its reply goes to, the status the task reached
 * (TaskStatus codes) and the cancel flag every stage checks.
 */
public class NetworkTask {

    public final NetworkParam param;
    public final Handler handler;
    public volatile boolean cancel;
    public int serverStatus = TaskStatus.NONE;

    public NetworkTask(NetworkParam param, Handler handler) {
        this.param = param;
        this.handler = handler;
    }
}
