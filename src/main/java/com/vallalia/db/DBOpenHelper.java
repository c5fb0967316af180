/*
 * Owns the app's single database file. The file is named after the schema version, copied from a
 * gzip asset when outdated or corrupt, and opened through a cached handle that the DAOs share. A
 * preference flag named after the file records whether the last copy finished, and isDBOK checks
 * that flag together with whether the file exists.
 */
package com.vallalia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.os.Handler;

import com.vallalia.QunarApp;
import com.vallalia.utils.DataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class DBOpenHelper extends BaseDBOpenHelper {
	/**
	 * With VERSION 9 this gives "qunar_v9.db", so changing the version also changes the file name.
	 */
	public static final String DBNAME = "qunar_v" + VERSION + ".db";
		
	private final Context context;
	private final Handler handler;
	private final boolean isCreate = false;
	private static DBOpenHelper instance = null;


	private DBOpenHelper(Context context, Handler handler) {
		super(context, DBNAME, null, VERSION);
		this.context = context;
		this.handler = handler;
	}

	/**
	 * The first caller's context is kept, and later calls return the same instance. Its handler is
	 * always null, so initDBFile() sends no messages.
	 */
	public static DBOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBOpenHelper(context, null);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * When a handler is present, sends 3000 before the copy and then 3001 or 3002, depending on
	 * whether the copy succeeded.
	 */
	private void initDBFile() {
		if (handler != null) {
			handler.sendEmptyMessage(3000);
		}
		boolean ready = initDBFile(context);
		if (handler != null) {
			handler.sendEmptyMessage(ready ? 3001 : 3002);
		}
	}

	/**
	 * The flag is cleared first and set to the result last, so a copy that fails or is cut short
	 * leaves isDBOK false. Any existing file is deleted before the asset is streamed into its
	 * place.
	 */
	public static boolean initDBFile(Context context) {
		DataUtils.putPreferences(DBNAME, false);
		boolean ready = false;
		File dbFile = context.getDatabasePath(DBNAME);
		if (dbFile.exists()) {
			dbFile.delete();
		} else {
			dbFile.getParentFile().mkdirs();
		}

		GZIPInputStream is = null;
		FileOutputStream fos = null;
		try {
			is = new GZIPInputStream(context.getAssets().open("qunar.db.zip"));
			fos = new FileOutputStream(dbFile);
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			fos.flush();
			ready = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}

		DataUtils.putPreferences(DBNAME, ready);
		return ready;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Stores below version 9 are replaced by the asset copy instead of being migrated, and
		// onDowngrade always replaces the file.
		if (oldVersion < 9) {
			initDBFile();
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		initDBFile();
	}

	private SQLiteDatabase database = null;
	private Object lock = new Object();

	@Override
	public SQLiteDatabase getWritableDatabase() {

		try {
			// The handle is reopened only when it is missing or closed, so DAOs that close it
			// after use cause a reopen on the next call.
			if (database == null || !database.isOpen()) {
				database = super.getWritableDatabase();
			}
		} catch (SQLiteException e) {
			// 只处理数据库损坏异常，其他异常继续向外抛出
			if (e instanceof SQLiteDatabaseCorruptException || e.getCause() instanceof SQLiteDatabaseCorruptException) {
				if (database == null || !database.isOpen()) {
					// The lock is taken only on this recovery path. The open state is checked
					// again inside it, so a thread that waited reuses the handle another thread
					// opened.
					synchronized (lock) {
						if (database == null || !database.isOpen()) {
							String dbPath = QunarApp.getContext().getDatabasePath(DBNAME).getAbsolutePath();
							database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
							// 版本不符时重新初始化数据库文件
							if(database.getVersion() != DBOpenHelper.VERSION) {
								database.close();
								initDBFile();
								dbPath = QunarApp.getContext().getDatabasePath(DBNAME).getAbsolutePath();
								database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
							}
						}
					}
				}
			} else {
				throw e;
			}

		}
		return database;
	}
	
	/**
	 * Drops the cached reference without closing it, so the next getWritableDatabase call fetches
	 * a handle from the base helper again.
	 */
	public void removeDb() {
		database = null;
	}

	public static boolean isDBOK(Context context) {
		File dbFile = context.getDatabasePath(DBNAME);
		boolean ready = DataUtils.getPreferences(DBNAME, false);
		return dbFile.exists() && ready;
	}
}
