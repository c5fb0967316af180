/*
 * Lazily starts one shared background HandlerThread and returns Handlers bound to its looper; quit
 * stops that thread and clears it, so the next newHandler call starts a new one. Both methods lock
 * mLock, so creation and teardown cannot interleave.
 */
package qunar.legoOld.utils.lua;

import android.os.Handler;
import android.os.HandlerThread;

import com.vallalia.utils.QLog;

public class LuaLooper {

    private static HandlerThread sThread;
    private static Object mLock = new Object();

    public static Handler newHandler(Handler.Callback callback) {
        synchronized (mLock) {
            if (null == sThread) {
                sThread = new HandlerThread("LUA--Looper");
                sThread.start();
            }
            return new Handler(sThread.getLooper(), callback);
        }
    }

    public synchronized static void quit() {
        synchronized (mLock) {
            if (null != sThread) {
                try {
                    sThread.quit();
                } catch (Exception e) {
                    QLog.d("LUA-Looper", e.toString());
                }
            }
            // Cleared even when quit threw, so the next newHandler always gets a fresh thread.
            sThread = null;
        }
    }
}
