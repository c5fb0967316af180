package ctrip.base.ui.gallery.hiai;

import com.huawei.hiai.vision.common.ConnectionCallback;

/**
 * Connection state of the HiAI vision service that super-resolution runs in: the callback given to
 * the bind records it, and a worker can wait a bounded time for the connection.
 */
public class ConnectManager {
    private static final long WAIT_CONNECT_MS = 3000;
    private static final ConnectManager INSTANCE = new ConnectManager();
    private final Object lock = new Object();
    private volatile boolean connected;

    private final ConnectionCallback mConnectionCallback = new ConnectionCallback() {
        @Override
        public void onServiceConnect() {
            synchronized (lock) {
                connected = true;
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnect() {
            synchronized (lock) {
                connected = false;
                lock.notifyAll();
            }
        }
    };

    public static ConnectManager getInstance() {
        return INSTANCE;
    }

    public ConnectionCallback getmConnectionCallback() {
        return mConnectionCallback;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Blocks the calling (worker) thread until the service connects or reports a disconnect, at most 3 s. */
    public void waitConnect() {
        synchronized (lock) {
            if (connected) {
                return;
            }
            try {
                lock.wait(WAIT_CONNECT_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
