/*
 * Runs runInBackground on a worker thread through a FutureTask and delivers its result to
 * onPostExecute on the main thread. The worker callable first applies the thread priority, the
 * future's done hook collects the result, and a main-looper handler applies it and marks the task
 * finished. Constructing the task does not start it: the caller must run the future on a thread or
 * executor.
 */
package com.sina.weibo.sdk.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public abstract class AsyncTask2<Params, Progress, Result> {
    public static final class Status {
        public static final int FINISHED = 3;
        public static final int PENDING = 1;
        public static final int RUNNING = 2;
        private static final int[] VALUES = {PENDING, RUNNING, FINISHED};

        /**
         * Returns a copy, so callers cannot alter the shared constant array.
         */
        public static int[] values() {
            return VALUES.clone();
        }

        protected Status() {
        }
    }

    public static final class AsyncResult<Data> {
        final Data[] data;
        final AsyncTask2 task;

        AsyncResult(AsyncTask2 task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    public static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
        int priority;

        private WorkerCallable() {
            this.priority = 10;
        }

        WorkerCallable(byte b) {
            this();
        }
    }

    /**
     * Copies the callable's priority (10 by default) at construction and leaves ordering to
     * subclasses through compareTo.
     */
    public abstract class PriorityTask extends FutureTask<Result> implements Comparable<Object> {
        int priority;

        public PriorityTask(WorkerCallable workerCallable) {
            super(workerCallable);
            this.priority = workerCallable.priority;
        }
    }

    final FutureTask<Result> future;
    /**
     * Bound to the main looper, so onPostExecute and the status change run on the UI thread
     * whichever thread finished the work; it ignores messages other than what 1.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            AsyncResult asyncResult = (AsyncResult) message.obj;
            if (message.what == 1) {
                asyncResult.task.onPostExecute(asyncResult.data[0]);
                asyncResult.task.status = Status.FINISHED;
                message.obj = null;
            }
        }
    };
    Params[] params;
    volatile int status = Status.PENDING;
    int threadPriority = 5;
    /**
     * Field initializers run before the constructor body, so worker already exists when the
     * constructor wraps it in the future.
     */
    final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>((byte) 0) {
        @Override
        public final Result call() {
            // Applies threadPriority (5 unless changed) to whichever thread runs call.
            android.os.Process.setThreadPriority(AsyncTask2.this.threadPriority);
            return AsyncTask2.this.runInBackground();
        }
    };

    /**
     * Called on the main thread with the result of the task.
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Computes the result on the worker thread.
     */
    protected abstract Result runInBackground();

    public AsyncTask2() {
        this.future = new FutureTask<Result>(this.worker) {
            @Override
            protected final void done() {
                // A failed or cancelled get leaves result null, and that null is still posted, so
                // onPostExecute receives null in those cases.
                Result result = null;
                try {
                    result = get();
                } catch (Exception e) {
                    // the task failed or was cancelled; deliver an empty result
                }
                // A single result becomes a one-element data array, which is why the handler reads
                // data[0].
                AsyncTask2.this.handler.obtainMessage(1, new AsyncResult<Result>(AsyncTask2.this, result))
                        .sendToTarget();
            }
        };
    }
}
