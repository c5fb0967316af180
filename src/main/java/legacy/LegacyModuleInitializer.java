package legacy;

import android.content.Context;

import com.vallalia.QunarApp;
import com.vallalia.db.DBOpenHelper;
import com.vallalia.utils.CookieRefresher;
import com.vallalia.utils.MainVariables;

/**
 * Starts the app-wide parts of the older framework (com.vallalia) that its own Application class
 * used to start: its shared variables, its database (rebuilt off the calling thread when missing
 * or broken) and the snapshot of the login cookies.
 */
public class LegacyModuleInitializer {
    public void init() {
        MainVariables.getInstance();
        final Context context = QunarApp.getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!context.getDatabasePath("qunar_v9.db").exists() || !DBOpenHelper.isDBOK(context)) {
                    DBOpenHelper.initDBFile(context);
                }
            }
        }).start();
        CookieRefresher.getInstance().initCookie();
    }
}
