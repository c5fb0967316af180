/*
 * Static and instance helpers around Task: reading a result, guarding against main-thread calls,
 * running a Callable on an executor, and a latch-based listener for waiting on a task. Errors from
 * the Callable or from the executor refusing the job both end up in the returned task.
 */
package app.tasks;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import task.OnFailureListener;
import task.OnSuccessListener;
import task.Task;
import task.TaskCompletionSource;

/**
 * Helpers for running callables on an executor, reading task results and checking the calling thread.
 */
public final class Tasks {

    /**
     * Whenever isSuccessful is false, the stored exception is wrapped in ExecutionException
     * instead of returning a result.
     */
    public static <TResult> TResult getResult(Task<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }

    public static void assertNotOnMainThread(String method) {
        // A thread with no Looper has a null myLooper and passes; only the main thread throws,
        // with the method name as the message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(method);
        }
    }

    public final <TResult> Task<TResult> callAsync(Executor executor,
                                                   final Callable<TResult> callable) {
        // The source's task is returned straight away; callers get the result later through the
        // task, never through a return value here.
        final TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        source.setResult(callable.call());
                    } catch (Exception e) {
                        source.setError(e);
                    }
                }
            });
        } catch (Exception e) {
            // Catches the executor rejecting the job, so a rejected submission still yields a
            // failed task rather than an exception from callAsync.
            source.setError(e);
        }
        return source.getTask();
    }

    public static final class BlockingCompletionListener<TResult> implements OnFailureListener, OnSuccessListener<TResult> {

        /**
         * Count of one: the first success or failure releases any thread waiting on the latch.
         */
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public final void onFailure(Exception e) {
            latch.countDown();
        }

        @Override
        public final void onSuccess(TResult result) {
            latch.countDown();
        }
    }
}
