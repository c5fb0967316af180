/*
 * Keeps one process-wide binding to the HiAI vision service and hands the bound IHwVisionService
 * to callers. init stores the application context and the caller's ConnectionCallback, then binds
 * when no service is held, or reports connected at once when one is. The ServiceConnection fills
 * visionService and serviceVersion when the binding arrives and clears visionService when it
 * drops, notifying the callback either way. A failed bindService call is also reported as a
 * disconnect.
 */
package vision.hiai.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.visionkit.IHwVisionService;

import app.util.CVLogger;

public class HwVisionManager {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile HwVisionManager instance;
    /**
     * Stays 0 until the service reports a numeric version string; a blank or non-numeric string
     * leaves the previous value.
     */
    private int serviceVersion = 0;
    /**
     * Static and overwritten by every init, so only the latest caller is notified.
     */
    private static ConnectionCallback connectCallback;
    /**
     * Null before the first connection and after a disconnect; init uses this to decide whether to
     * bind.
     */
    private IHwVisionService visionService;
    private Context context;

    private HwVisionManager() {
    }

    public static final HwVisionManager getInstance() {
        if (instance == null) {
            synchronized (HwVisionManager.class) {
                if (instance == null) {
                    instance = new HwVisionManager();
                }
            }
        }
        return instance;
    }

    public int getServiceVersion() {
        return serviceVersion;
    }

    private void notifyDisconnected() {
        if (connectCallback != null) {
            connectCallback.onServiceDisconnect();
        }
    }

    private void notifyConnected() {
        if (connectCallback != null) {
            connectCallback.onServiceConnect();
        }
    }

    public IHwVisionService getVisionService() {
        return this.visionService;
    }

    private synchronized void bindVisionService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.hiai",
                "com.huawei.hiai.vision.hwvisionservice.server.HwVisionService"));
        intent.setPackage(this.context.getPackageName());
        CVLogger.info("HwVisionManager", "to call bindService com.huawei.hiai");
        // BIND_AUTO_CREATE starts the service if needed; the return value says only whether
        // binding began, and the connection itself arrives later in serviceConnection.
        boolean ret = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        CVLogger.info("HwVisionManager", "connectBinderService bindService: " + ret);
        // A refused binding never reaches onServiceConnected, so the callback is told of a
        // disconnect here instead.
        if (!ret) {
            notifyDisconnected();
        }
    }

    public synchronized void init(Context context, ConnectionCallback callback) {
        // Keeping the application context avoids holding the caller's component in this singleton;
        // a null context fails instanceof and throws NullPointerException at
        // getApplicationContext.
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }

        connectCallback = callback;
        // Calls after a connection skip binding and notify at once; while a bind is still pending,
        // a second init binds again.
        if (this.visionService == null) {
            bindVisionService();
        } else {
            notifyConnected();
        }

    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(android.content.ComponentName componentName, IBinder iBinder) {
            CVLogger.info("HwVisionManager", "Vision service connected!");
            // Turns the raw binder into the interface that getVisionService returns.
            HwVisionManager.this.visionService = IHwVisionService.Stub.asInterface(iBinder);

            try {
                String version = HwVisionManager.this.visionService.getVersionInfo();
                if (!TextUtils.isEmpty(version)) {
                    // For example, "3" gives 3; parse and remote errors are only logged.
                    HwVisionManager.this.serviceVersion = Integer.parseInt(version);
                    CVLogger.debug("HwVisionManager", "onServiceConnected version " + HwVisionManager.this.serviceVersion);
                }
            } catch (NumberFormatException formatException) {
                CVLogger.error("HwVisionManager", "onServiceConnected NumberFormatException error." + formatException.getMessage());
            } catch (RemoteException remoteException) {
                CVLogger.error("HwVisionManager", "Link to death error." + remoteException.getMessage());
            }

            // Runs even when reading the version failed, so a connection is reported whenever the
            // binder arrives.
            notifyConnected();
        }

        public void onServiceDisconnected(android.content.ComponentName componentName) {
            // Clearing the service makes the next init bind again.
            HwVisionManager.this.visionService = null;
            notifyDisconnected();
            CVLogger.info("HwVisionManager", "service disconnected" + componentName);
        }

    };


}
