package com.lantalio.react.devsupport.log;

import android.util.Log;

import com.cyvabex.core.log.Timber;

/** Log trees of the RN side: 1 = console (logcat), 2 = log server; both keep only what the filter accepts. */
public class QTimberTreeFactory {
    public static Timber.Tree buyTree(final int type) {
        return new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                String tg = tag == null ? "YRN" : tag;
                if (!ReactLogManager.getInstance().accept(priority, tg)) return;
                if (type == 2) ReactLogManager.getInstance().send(priority, tg, message);
                else Log.println(priority, tg, message == null ? "" : message);
            }
        };
    }
}
