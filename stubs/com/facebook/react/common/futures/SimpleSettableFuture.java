// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.common.futures;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A future that one thread sets (value or exception) and another waits for. */
public class SimpleSettableFuture<T> implements Future<T> {
    private final CountDownLatch mReadyLatch = new CountDownLatch(1);
    private T mResult;
    private Exception mException;

    /**
     * Neither this nor setException checks for an earlier result, so a later call overwrites it;
     * React Native throws IllegalStateException there instead.
     */
    public void set(T result) {
        mResult = result;
        mReadyLatch.countDown();
    }

    public void setException(Exception exception) {
        mException = exception;
        mReadyLatch.countDown();
    }

    @Override public boolean cancel(boolean mayInterruptIfRunning) { throw new UnsupportedOperationException(); }
    @Override public boolean isCancelled() { return false; }
    @Override public boolean isDone() { return mReadyLatch.getCount() == 0; }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        mReadyLatch.await();
        if (mException != null) throw new ExecutionException(mException);
        return mResult;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!mReadyLatch.await(timeout, unit)) throw new TimeoutException("Timed out waiting for result");
        if (mException != null) throw new ExecutionException(mException);
        return mResult;
    }
}
