/*
 * Runs background work on a single thread named io_thread. execute checks the caller's thread
 * name: it either runs the task at once or hands it to the single-thread executor. getExecutor
 * builds that executor under a lock the first time it is needed.
 */
package app.common;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

public class IoExecutor {
    /**
     * Written only inside the lock in getExecutor, on the first execute from a thread not named
     * io_thread. After that it is reused.
     */
    private static Executor executor;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Object lock = new Object();
    private static LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    private static Executor getExecutor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7609, new Class[0]);
        if (result.isSupported) {
            return (Executor) result.result;
        }
        // The null check sits inside the lock, so two threads arriving together cannot each build
        // an executor.
        synchronized (lock) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Thread newThread(Runnable runnable) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 7613, new Class[]{Runnable.class});
                        if (result.isSupported) {
                            return (Thread) result.result;
                        }
                        // execute compares thread names against this exact string. If the two
                        // strings differ, tasks submitted from the io thread are queued behind the
                        // current task instead of running inline.
                        return new Thread(runnable, "io_thread");
                    }
                });
            }
        }
        return executor;
    }

    // Runs inline when already on the io thread, otherwise queues on the single io thread
    public static void execute(Runnable action) {
        if (PatchProxy.proxy(new Object[]{action}, null, changeQuickRedirect, true, 7607, new Class[]{Runnable.class}).isSupported) {
            return;
        }
        // A task submitted from io_thread runs on the caller's stack straight away, before the
        // rest of the current task. Any other thread that happens to carry this name is also
        // treated as the io thread.
        if (TextUtils.equals(Thread.currentThread().getName(), "io_thread")) {
            action.run();
        } else {
            getExecutor().execute(action);
        }
    }
}
