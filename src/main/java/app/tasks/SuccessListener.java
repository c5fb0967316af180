/*
 * Task listener that forwards a task's result to an OnSuccessListener on a given executor. It
 * ignores any task that failed or was canceled. Cancel and delivery share one lock. A cancel that
 * runs before the queued callback stops the result from being delivered.
 */
package app.tasks;

import java.util.concurrent.Executor;

import task.CancellableListener;
import task.OnSuccessListener;
import task.Task;

/**
 * 在任务成功时通过执行器安全触发回调，并忽略已取消的任务。
 */
public final class SuccessListener<TResult> implements CancellableListener<TResult> {
    private final Object lock = new Object();
    private OnSuccessListener<TResult> listener;
    private Executor executor;

    SuccessListener(Executor executor2, OnSuccessListener<TResult> onSuccessListener) {
        this.listener = onSuccessListener;
        this.executor = executor2;
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Both checks must pass; a task reported as successful but also canceled still gets no
        // callback.
        if (task.isSuccessful() && !task.isCanceled()) {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (lock) {
                        if (listener != null) {
                            // The result is read inside the executor's thread when the callback
                            // runs, not when onComplete was called.
                            listener.onSuccess(task.getResult());
                        }
                    }
                }
            });
        }
    }
}
