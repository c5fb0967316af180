/*
 * Keeps one shared background HandlerThread for camera work, with a reference count. openAndPost
 * raises the count and posts, and the thread starts on first use. close lowers the count and quits
 * the thread when the count reaches zero. All count and handler changes happen under one lock.
 */
package app.camera;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 单线程管理camera
 */
public class CameraThread {

    private static CameraThread instance;

    private HandlerThread handlerThread;
    private Handler handler;
    private int openCount = 0;

    private final Object lock = new Object();

    private CameraThread() {
    }

    /**
     * Throws while the count is zero or below, so post alone cannot start the thread; openAndPost
     * must raise the count first.
     */
    private void ensureStarted() {
        synchronized (lock) {
            if (handler == null) {
                if (openCount <= 0) {
                    throw new IllegalStateException("CameraThread is not open");
                }
                handlerThread = new HandlerThread("CameraThread");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
        }
    }

    public static CameraThread getInstance() {
        if (instance == null) {
            instance = new CameraThread();
        }
        return instance;
    }

    private void stopThread() {
        synchronized (lock) {
            handlerThread.quit();
            handlerThread = null;
            handler = null;
        }
    }

    /**
     * 相当于计数器，计数器为0的时候退出线程
     */
    protected void close() {
        synchronized (lock) {
            // Example: two openAndPost calls followed by two close calls quit the thread only on
            // the second close.
            openCount -= 1;
            if (openCount == 0) {
                stopThread();
            }
        }
    }

    protected void post(Runnable runnable) {
        synchronized (lock) {
            ensureStarted();
            handler.post(runnable);
        }
    }

    protected void openAndPost(Runnable runnable) {
        synchronized (lock) {
            openCount += 1;
            // The synchronized lock is reentrant, so post can take the same lock again while it is
            // held here.
            post(runnable);
        }
    }
}
