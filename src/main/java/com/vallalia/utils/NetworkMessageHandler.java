package com.vallalia.utils;

import android.os.Handler;
import android.os.Message;

import com.vallalia.net.NetworkListener;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.TaskStatus;

/**
 * Turns the task messages a request sends to its handler into NetworkListener calls. An own
 * callback, when given, sees each message first and keeps it by returning true.
 * Errors: 1002 the network failed, 1003 the service answered with nothing usable.
 */
public class NetworkMessageHandler implements Handler.Callback {

    protected NetworkListener listener;
    private final Handler.Callback callback;

    public NetworkMessageHandler(NetworkListener listener, Handler.Callback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    public void removeListener() {
        listener = null;
    }

    /** Whether the listener can take calls now (a fragment must still be attached). */
    protected boolean isAlive() {
        return listener != null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (callback != null && callback.handleMessage(msg)) {
            return true;
        }
        if (!isAlive() || !(msg.obj instanceof NetworkParam)) {
            return false;
        }
        NetworkParam param = (NetworkParam) msg.obj;
        switch (msg.what) {
            case TaskStatus.START:
                listener.onNetStart(param);
                return true;
            case TaskStatus.SUCCESS:
                listener.onNetEnd(param);
                listener.onMsgSearchComplete(param);
                return true;
            case TaskStatus.ERROR:
                listener.onNetEnd(param);
                listener.onNetError(param, 1002);
                return true;
            case TaskStatus.SERVER_ERROR:
                listener.onNetEnd(param);
                listener.onNetError(param, 1003);
                return true;
            case TaskStatus.CACHE_HITTED:
                listener.onCacheHit(param);
                return true;
            default:
                return false;
        }
    }
}
