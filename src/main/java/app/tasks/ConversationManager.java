/*
 * Holds the outcome of one asynchronous operation as a Task: setResult or setException completes
 * it once under a private lock. Every getter reads under that same lock, so readers see a whole
 * outcome. A null exception after completion means success, and cancellation is never reported.
 */
package app.tasks;

import task.Task;

/**
 * The task a TaskCompletionSource settles: the first setResult or setException wins, later ones
 * are ignored.
 */
public final class ConversationManager<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public void setResult(TResult value) {
        synchronized (lock) {
            // A later set call of either kind stops here; setResult(1) then setException(e) still
            // yields 1.
            if (complete) return;
            complete = true;
            result = value;
        }
    }

    public void setException(Exception error) {
        synchronized (lock) {
            if (complete) return;
            complete = true;
            exception = error;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    /** Throws while the task is still running, or when it failed. */
    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            // The failure is wrapped unchecked, while getException returns it unwrapped.
            if (exception != null) throw new RuntimeException(exception);
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }
}
