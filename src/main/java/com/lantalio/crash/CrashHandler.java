/*
 * Installs itself as the process-wide handler for uncaught exceptions, keeping the earlier handler
 * so each crash is passed on to it. One shared instance comes from getInstance, and init must run
 * on it before it takes effect. Each registered callback is asked, in registration order, for text
 * about the exception before the saved handler runs.
 */
package com.lantalio.crash;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    public static final String ANDROIDERROR = "p_androiderror";

    public static final String COMMON_ERRORLOG = "common_errorlog";

    /**
     * Created lazily by getInstance; init installs this same object as the default handler.
     */
    private static CrashHandler INSTANCE = null;

    private Context app;

    private boolean isInit = false;

    /**
     * Handler that was installed before init ran; every crash is forwarded to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private boolean APP_DEBUG = false;

    private List<CrashCallback> callbacks = new ArrayList<CrashCallback>();

    private CrashHandler()
    {
    }

    public static synchronized CrashHandler getInstance()
    {
        synchronized (CrashHandler.class)
        {
            if (INSTANCE == null)
            {
                // 用的时候发现是null
                INSTANCE = new CrashHandler();
            }
        }
        return INSTANCE;
    }

    public void init(final Context app, final String errorLogUrl, boolean isDebug)
    {
        init(app, isDebug);
    }

    public void init(final Context app, boolean isDebug)
    {
        init(app, isDebug, true);
    }

    public void init(final Context app, boolean isDebug, boolean uploadCrashLog)
    {
        // Guard makes init effective once; later calls with other settings change nothing.
        if (!isInit)
        {
            this.app = app;
            this.APP_DEBUG = isDebug;
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(INSTANCE);
            isInit = true;

            if (uploadCrashLog)
            {
                uploadCrashLog();
            }
        }
    }

    public void registCallback(CrashCallback callback)
    {
        // Duplicates, judged by equals, are skipped so a callback runs once per crash.
        if (!callbacks.contains(callback))
        {
            callbacks.add(callback);
        }
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex)
    {
        StringBuilder sBuilder = new StringBuilder();

        if (!callbacks.isEmpty())
        {
            for (CrashCallback callback : callbacks)
            {
                sBuilder.append(callback.onExceptionOccur(ex)).append('\n');
            }
        }

        defaultHandler.uncaughtException(thread, ex);
    }

    public void uploadCrashLog()
    {
    }

    private void doRequest(final String errorLogUrl, final Object bodyEntity)
    {
    }
}
