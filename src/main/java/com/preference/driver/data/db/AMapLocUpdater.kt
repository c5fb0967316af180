/*
 * Stores location fixes and reads recent ones back through a repository, running every database
 * call on a shared four-thread pool so callers never wait on the database. initialize must succeed
 * first; until then updateDB drops fixes silently and readDB answers null at once. Writes and
 * reads share one pool, so their finishing order is not fixed. After shutdown, the next update or
 * read builds a new pool.
 */
package com.preference.driver.data.db

import android.util.Log
import com.preference.driver.utils.UbtLogUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [Location] Updater
 */
object AMapLocUpdater {
    private const val TAG = "DriverLocationDB"

    /**
     * Set only after mRepository is assigned, so a true value means the lateinit field can be read
     * without an uninitialized-property error.
     */
    private val mInitialized = AtomicBoolean(false)
    private var mExecutorService: ExecutorService? = null
    private var mDao: AMapLocDao? = null
    private lateinit var mRepository: AMapLocRepository

    interface ReadCallback {
        fun onResult(locations: List<AMapLoc>?)
    }

    /**
     * Rebuilds the pool when it is missing or shut down, so calls after shutdown keep working;
     * synchronized so two threads cannot each build one.
     */
    @Synchronized
    private fun obtainExecutor(): ExecutorService {
        if (mExecutorService == null || mExecutorService?.isShutdown == true) {
            mExecutorService = Executors.newFixedThreadPool(4)
        }
        return mExecutorService!!
    }

    @Synchronized
    fun shutdown() {
        mExecutorService?.shutdown()
        mExecutorService = null
    }

    fun initialize(aMapLocDao: AMapLocDao?) {
        try {
            mDao = aMapLocDao
            mRepository = AMapLocRepository(mDao)
            mInitialized.set(true)
            UbtLogUtils.logDevTrace("AMapLocUpdater init successfully")
        } catch (e: Exception) {
            Log.e(TAG, "init exception", e)
            UbtLogUtils.logDevTrace("AMapLocUpdater init met exception")
        }
    }

    fun isInitialized(): Boolean {
        return mInitialized.get()
    }

    @Synchronized
    fun updateDB(
        lat: Double,
        longit: Double,
        locTime: Long,
        locType: Int,
        accuracy: Float
    ) {
        if (!mInitialized.get()) return  // 避免未初始化直接操作 DAO

        obtainExecutor().execute {
            try {
                // The first field is the wall-clock time of this insert, taken on the pool thread,
                // separate from the fix's own locTime.
                val location = AMapLoc(
                    System.currentTimeMillis(),
                    lat,
                    longit,
                    locTime,
                    locType,
                    accuracy
                )
                mRepository.insert(location)
            } catch (e: Exception) {
                Log.e(TAG, "updateDB insert exception", e)
            }
        }
    }

    @Synchronized
    fun readDB(numLimit: Int, callback: ReadCallback) {
        if (!mInitialized.get()) {
            Log.e(TAG, "readDB before initialize")
            callback.onResult(null)
            return
        }
        obtainExecutor().execute {
            var list: List<AMapLoc>? = null
            try {
                UbtLogUtils.logDevTrace("readDB Successfully")
                list = mRepository.getLastN(numLimit)
            } catch (e: Exception) {
                Log.e(TAG, "readDB exception", e)
                UbtLogUtils.logDevTrace("readDB failed")
            }
            // Called on a pool thread, not the caller's; list stays null when the query throws.
            callback.onResult(list)
        }
    }
}
