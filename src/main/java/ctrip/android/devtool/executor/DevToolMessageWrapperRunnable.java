/*
 * Wraps one devtool message as a queue task: running it tries a single websocket send and passes
 * the result to an optional callback. compareTo always returns 0, so all wrappers rank equal, and
 * failCount only counts calls to fail.
 */
package ctrip.android.devtool.executor;

import ctrip.android.devtool.message.DevToolMessage;
import ctrip.android.devtool.websocket.DevToolWebSocketManager;

public class DevToolMessageWrapperRunnable implements Runnable, Comparable<DevToolMessageWrapperRunnable> {
    private final DevToolMessage message;

    private int failCount = 0;

    public interface OnMessageSendFinishCallback {
        void onFinish(boolean successful);
    }

    private OnMessageSendFinishCallback callback;

    public DevToolMessageWrapperRunnable(DevToolMessage message) {
        this.message = message;
    }

    @Override
    public void run() {
        // The executor sets the callback before queuing, so the callback decides whether this task
        // leaves the queue.
        boolean successful = DevToolWebSocketManager.getInstance().sendMessage(message);
        if (callback != null) {
            callback.onFinish(successful);
        }
    }

    public void setOnSendFinishCallback(OnMessageSendFinishCallback callback) {
        this.callback = callback;
    }

    public void fail() {
        failCount++;
    }

    @Override
    public int compareTo(DevToolMessageWrapperRunnable another) {
        return 0;
    }
}
