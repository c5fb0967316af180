package ctrip.business.orm;

import android.content.Context;

/** Holds the context the app databases are opened with. */
public class DbManage {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
