/*
 * Provides one Room database per process, stored as location_database with AMapLoc rows, and
 * exposes its DAO; the create and open callbacks only write trace logs.
 */
package com.preference.driver.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.preference.driver.utils.UbtLogUtils

@Database(entities = [AMapLoc::class], version = 3, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun aMapLocDao(): AMapLocDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the elvis inside the lock stops a thread that waited on it from building a second
         * instance. The application context is used so the singleton does not hold on to an
         * activity.
         */
        fun getDatabase(context: Context): AppDatabase {
            if (INSTANCE == null) {
                synchronized(this) {
                    INSTANCE = INSTANCE ?: Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        "location_database"
                    )
                        .addCallback(object : Callback() {
                            override fun onCreate(db: SupportSQLiteDatabase) {
                                super.onCreate(db)
                                UbtLogUtils.logDevTrace("Create Location DataBase")
                            }

                            override fun onOpen(db: SupportSQLiteDatabase) {
                                super.onOpen(db)
                                UbtLogUtils.logDevTrace("Open Location DataBase")
                            }
                        })
                        .build()
                }
            }
            return INSTANCE!!
        }
    }
}
