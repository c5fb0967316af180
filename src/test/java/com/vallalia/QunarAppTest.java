package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import com.vallalia.db.DBOpenHelper;
import com.vallalia.utils.cache.CacheHelper;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older framework's start-up, run by the app's Application when it starts its modules. */
@RunWith(RobolectricTestRunner.class)
public class QunarAppTest {

    /** QUN-22: on first run the bundled base-data database is copied into place. */
    @Test
    public void bundledDatabaseIsCopiedOnFirstRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File db = app.getDatabasePath("qunar_v9.db");
        for (int i = 0; i < 100 && !DBOpenHelper.isDBOK(app); i++) {
            Thread.sleep(50);
        }
        assertTrue(DBOpenHelper.isDBOK(app));
        assertTrue(db.length() > 0);
    }

    /** QUN-23: a crash on the main thread is logged in the cache el/ folder before the default handler gets it. */
    @Test
    public void mainThreadCrashIsLoggedThenHandedOn() {
        Thread main = Looper.getMainLooper().getThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        assertTrue(handler instanceof QunarApp);
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        try {
            IllegalStateException crash = new IllegalStateException("boom");
            handler.uncaughtException(main, crash);
            assertEquals(crash, handedOn.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        File[] logs = CacheHelper.getDiskCacheDir(RuntimeEnvironment.getApplication(), "el").listFiles();
        assertEquals(1, logs.length);
    }
}
