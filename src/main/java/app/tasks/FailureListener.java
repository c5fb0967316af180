/*
 * Task listener that forwards only real failures to an OnFailureListener on a given executor.
 * Cancel clears the listener under a lock that the dispatched callback also holds while checking
 * and calling it. A failure already queued is then dropped if cancel runs first.
 */
package app.tasks;

import java.util.concurrent.Executor;

import task.CancellableListener;
import task.OnFailureListener;
import task.Task;

/**
 * 在任务失败时通过执行器安全触发错误处理回调。
 */
public final class FailureListener<TResult> implements CancellableListener<TResult> {
    private final Object lock = new Object();
    private OnFailureListener listener;
    private Executor executor;

    FailureListener(Executor executor, OnFailureListener onFailureListener) {
        this.listener = onFailureListener;
        this.executor = executor;
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Successful and canceled tasks are both ignored, so canceling a task never reports a
        // failure.
        if (!task.isSuccessful() && !task.isCanceled()) {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (lock) {
                        if (listener != null) {
                            // Passes the task's stored exception on; the listener receives
                            // whatever getException returns.
                            listener.onFailure(task.getException());
                        }
                    }
                }
            });
        }
    }
}
