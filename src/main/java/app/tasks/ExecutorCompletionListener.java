/*
 * Task listener that hands completion to an executor and can be unregistered. The inner callback
 * checks the listener under the same lock that cancel takes. A cancel that finishes before the
 * callback runs therefore suppresses the call. A cancel during the call waits until the listener
 * returns.
 */
package app.tasks;

import java.util.concurrent.Executor;

import task.CancellableListener;
import task.OnCompleteListener;
import task.Task;

/**
 * 将完成回调挂载在指定执行器上并支持撤销注册的任务监听器。
 */
public final class ExecutorCompletionListener<TResult> implements CancellableListener<TResult> {
    private final Object lock = new Object();
    private OnCompleteListener<TResult> listener;
    Executor executor;

    ExecutorCompletionListener(Executor executor, OnCompleteListener<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Dispatches for every completed task, whether it succeeded, failed or was canceled.
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                // Holding the lock while calling the listener keeps cancel from clearing it
                // partway through a delivery.
                synchronized (ExecutorCompletionListener.this.lock) {
                    if (ExecutorCompletionListener.this.listener != null) {
                        ExecutorCompletionListener.this.listener.onComplete(task);
                    }
                }
            }
        });
    }
}
