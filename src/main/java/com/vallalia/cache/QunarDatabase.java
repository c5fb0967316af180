/*
 * Process-wide SQLite helper for the qunar_v9.db file, whose contents come from a gzip asset
 * rather than from onCreate, which does nothing. copyDatabaseFromAssets overwrites the file and
 * records success in a boolean keyed by the file name; databaseExists checks that flag together
 * with the file. onUpgrade from below version 9, and any onDowngrade, re-copy the asset, posting
 * 3000 before and 3001 or 3002 after when a handler is set. getWritableDatabase caches one open
 * handle for all callers, and on corruption it opens the file directly and re-copies it if its
 * stored version is not 9.
 */
package com.vallalia.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.os.Handler;

import com.vallalia.QunarApp;
import com.vallalia.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class QunarDatabase extends AbstractDbHelper {

	private static final String DB_FILE_NAME = "qunar_v9.db";

	/**
	 * Created on the first getInstance call; later calls return the same object and ignore their
	 * Context.
	 */
	private static QunarDatabase instance = null;
	private final Context context;
	private final Handler handler;
	private final boolean initialized = false;

	private QunarDatabase(Context context) {
		super(context, DB_FILE_NAME);
		this.context = context;
		this.handler = null;
	}

	public static QunarDatabase getInstance(Context ctx) {
		if (instance == null) {
			instance = new QunarDatabase(ctx);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/* ==========升级逻辑========== */
	private void reloadDatabase() {
		if (handler != null) {
			// 开始导入
			handler.sendEmptyMessage(3000);
		}
		boolean resultOfCopy = copyDatabaseFromAssets(context);
		if (handler != null) {
			// 3001: 导入成功, 3002: 导入失败
			handler.sendEmptyMessage(resultOfCopy ? 3001 : 3002);
		}
	}

	public static boolean copyDatabaseFromAssets(Context ctx) {
		boolean result = false;

		// The flag is cleared before the file is touched, so an interrupted copy leaves
		// databaseExists false.
		BitmapUtils.putBoolean(DB_FILE_NAME, false);

		String dbPath = ctx.getDatabasePath(DB_FILE_NAME).getAbsolutePath();
		File f = new File(dbPath);
		// An old file is deleted; otherwise the parent directory is created so the
		// FileOutputStream can open.
		if (f.exists()) {
			// 删除之前可能存在的数据库文件
			f.delete();
		} else {
			File pf = f.getParentFile();
			if (!pf.exists()) {
				pf.mkdirs();
			}
		}

		// 将数据文件解压出来
		GZIPInputStream is = null;
		FileOutputStream fos = null;
		try {
			is = new GZIPInputStream(ctx.getAssets().open("qunar.db.zip"));
			fos = new FileOutputStream(f);
			byte[] buf = new byte[1024];
			int c = 0;
			// Copies decompressed bytes in 1024-byte chunks until the stream reports its end.
			while ((c = is.read(buf)) != -1) {
				fos.write(buf, 0, c);
			}
			fos.flush();
			result = true;
		} catch (IOException e) {
			result = false;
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
				} catch (IOException e) {
				}
			}
		}

		// Records the outcome only after both streams are closed.
		BitmapUtils.putBoolean(DB_FILE_NAME, result);

		return result;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only files older than version 9 are replaced; since the helper asks for version 9, a
		// file already at 9 triggers neither hook.
		if (oldVersion < 9) {
			reloadDatabase();
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		reloadDatabase();
	}

	public static boolean databaseExists(Context ctx) {
		File f = ctx.getDatabasePath(DB_FILE_NAME);
		boolean flag = BitmapUtils.getBoolean(DB_FILE_NAME, false);
		return f.exists() && flag;
	}

	private SQLiteDatabase database = null;
	private Object lock = new Object();

	@Override
	public SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		try {
			// Reuses the cached handle while it is open; a caller that closed it causes a fresh
			// open here.
			if (database == null || !database.isOpen()) {
				database = super.getWritableDatabase();
			}
			db = database;
		} catch (SQLiteException sqliteException) {
			// Corruption thrown by the parent's getWritableDatabase is handled by opening the file
			// directly, which bypasses SQLiteOpenHelper's version handling.
			if (sqliteException instanceof SQLiteDatabaseCorruptException
					|| sqliteException.getCause() instanceof SQLiteDatabaseCorruptException) {
				if (database == null || !database.isOpen()) {
					synchronized (lock) {
						// Checked again inside the lock so a thread that waited does not reopen a
						// handle another thread has just set.
						if (database == null || !database.isOpen()) {
							File dbFile = QunarApp.getContext()
									.getDatabasePath(DB_FILE_NAME);
							database = SQLiteDatabase.openDatabase(
									dbFile.getAbsolutePath(), null,
									SQLiteDatabase.NO_LOCALIZED_COLLATORS);
							// A stored version other than 9 means the file is not the expected
							// one; it is closed, replaced from the asset and reopened.
							if (database.getVersion() != 9) {
								database.close();
								reloadDatabase();
								database = SQLiteDatabase.openDatabase(
										dbFile.getAbsolutePath(), null,
										SQLiteDatabase.NO_LOCALIZED_COLLATORS);
							}
						}
					}
				}
				return database;
			}
			throw sqliteException;
		}
		return db;
	}

	public void resetDatabase() {
		// Drops the cached reference without closing it; the next getWritableDatabase call opens a
		// new handle.
		database = null;
	}
}
