/*
 * Opens one SQLite file per signed-in account through SQLiteOpenHelper and wraps it in two
 * greenDAO DaoSessions over the Agent and Message tables: one on the writable handle and one on
 * the readable handle. Subclasses get a session through getWriteSession or getReadSession, and
 * both first call open. open keeps the current sessions while the account's file name is
 * unchanged. Otherwise it builds new sessions and closes the previous helper. The sessions and
 * helper are static, so every store subclass shares them.
 */
package app.message.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ctrip.implus.lib.database.dao.AgentDao;
import com.ctrip.implus.lib.database.dao.DaoSession;
import com.ctrip.implus.lib.database.dao.MessageDao;
import com.ctrip.implus.lib.utils.ContextHolder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

import app.i18n.UserSession;

/**
 * Base of the IM stores: the greenDAO sessions of the signed-in account's database
 * ("implus_" + account, the name of its cache). The database is opened on first use and again
 * when the account changes.
 */
public abstract class BaseStore {

    private static final int DB_VERSION = 1;

    private static String openedName;
    private static DaoSession writeSession;
    private static DaoSession readSession;
    private static SQLiteOpenHelper openedHelper;

    protected DaoSession getWriteSession() {
        open();
        return writeSession;
    }

    protected DaoSession getReadSession() {
        open();
        return readSession;
    }

    private static synchronized void open() {
        // The file name follows the account: account "a1" gives "implus_a1.db", so switching
        // accounts opens a different file.
        String name = "implus_" + UserSession.getInstance().getAccount() + ".db";
        if (writeSession != null && name.equals(openedName)) {
            return;
        }
        Context context = ContextHolder.getContext();
        // onCreate creates both tables with ifNotExists set to true. onUpgrade only re-runs
        // onCreate, so an upgrade adds missing tables and leaves existing ones untouched.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, name, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                Database database = new StandardDatabase(db);
                AgentDao.createTable(database, true);
                MessageDao.createTable(database, true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
            }
        };
        writeSession = newSession(new StandardDatabase(helper.getWritableDatabase()));
        readSession = newSession(new StandardDatabase(helper.getReadableDatabase()));
        // The previous helper is closed only after both new sessions exist, so an exception while
        // opening the new file leaves the old sessions in place.
        if (openedHelper != null) {
            openedHelper.close();
        }
        openedHelper = helper;
        openedName = name;
    }

    private static DaoSession newSession(Database db) {
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(AgentDao.class, new DaoConfig(db, AgentDao.class));
        configs.put(MessageDao.class, new DaoConfig(db, MessageDao.class));
        // With IdentityScopeType.Session, each session caches the entities it loads, so the write
        // and read sessions keep separate caches.
        return new DaoSession(db, IdentityScopeType.Session, configs);
    }
}
