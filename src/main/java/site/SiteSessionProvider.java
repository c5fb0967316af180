/*
 * Lazily opens one SQLite database per process and wraps it in a greenDAO session that holds the
 * locale DAO. obtainSiteDaoSession is synchronized, so concurrent first calls build only one
 * helper and session, and later calls return the cached session.
 */
package site;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ctrip.ibu.localization.site.dao.IBULocaleDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Opens the site database ("ibu_l10n_site.db", the locales the app offers) once per process and
 * hands out its DAO session.
 */
public final class SiteSessionProvider {
    private static final String DB_NAME = "ibu_l10n_site.db";
    private static SiteDaoSession session;

    private SiteSessionProvider() {
    }

    public static synchronized SiteDaoSession obtainSiteDaoSession(Context context) {
        if (session == null) {
            // The helper uses the application context, so it keeps no reference to the caller's
            // activity or service; the schema version is 1.
            SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Runs only when the database file is first created; the true flag creates the
                    // table only if it does not exist yet.
                    IBULocaleDao.createTable(new StandardDatabase(db), true);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            // getWritableDatabase opens or creates the file here, so the first call does disk work
            // on the calling thread.
            session = new SiteDaoSession(new StandardDatabase(helper.getWritableDatabase()));
        }
        return session;
    }

    /** The DAOs of the site database. */
    public static final class SiteDaoSession extends AbstractDaoSession {
        private final IBULocaleDao ibuLocaleDao;

        SiteDaoSession(Database db) {
            super(db);
            DaoConfig config = new DaoConfig(db, IBULocaleDao.class);
            // With a session identity scope, loading the same key again within this session yields
            // the same cached entity object.
            config.initIdentityScope(IdentityScopeType.Session);
            ibuLocaleDao = new IBULocaleDao(config, this);
            registerDao(com.ctrip.ibu.localization.site.model.IBULocale.class, ibuLocaleDao);
        }

        public IBULocaleDao getIbuLocaleDao() {
            return ibuLocaleDao;
        }
    }
}
