/*
 * Wraps the location DAO so that Exceptions from it are caught and logged, and reads then return
 * null; a null DAO makes every call do nothing or return null. Insert caps the table at 50 rows by
 * deleting the lowest-id row first, and it holds the instance lock so that inserts through one
 * repository do not interleave.
 */
package com.preference.driver.data.db

import android.util.Log

import com.preference.driver.utils.UbtLogUtils

class AMapLocRepository(private val amapLocDao: AMapLocDao?) {

    /**
     * A zero timestamp marks the fix as unset, and such fixes are never stored.
     */
    private fun isTimestampValid(amapLoc: AMapLoc): Boolean {
        return amapLoc.timestamp != 0L
    }

    fun insert(amapLoc: AMapLoc) {
        // Failures in count, delete or insert are logged and not rethrown.
        try {
            synchronized(this) { amapLocDao?.let {
                // This return leaves insert entirely, so the cap check is skipped as well.
                if (!isTimestampValid(amapLoc))
                    return
                // Keep at most 50 records: drop the oldest before inserting
                if (it.getCount() >= 50) {
                    val oldestRecord = it.getOldestOne()
                    if (oldestRecord != null) {
                        it.delete(oldestRecord)
                    }
                }
                // REPLACE overwrites any row with the same id; at 50 rows, re-inserting an
                // existing id first deletes the oldest row and then replaces in place, leaving 49.
                it.insert(amapLoc)
            } }
        } catch (e: Exception) {
            Log.e("DriverLocationDB", "Error inserting AMapLoc", e)
        }
    }

    fun update(amapLoc: AMapLoc) {
        try {
            amapLocDao?.update(amapLoc)
        } catch (e: Exception) {
            Log.e("DriverLocationDB", "Error updating AMapLoc", e)
        }
    }

    fun delete(amapLoc: AMapLoc) {
        try {
            amapLocDao?.delete(amapLoc)
        } catch (e: Exception) {
            Log.e("DriverLocationDB", "Error deleting AMapLoc", e)
        }
    }

    fun getById(id: Long): AMapLoc? {
        return try {
            amapLocDao?.getById(id)
        } catch (e: Exception) {
            Log.e("DriverLocationDB", "Error getting AMapLoc by ID", e)
            null
        }
    }

    fun getAll(): List<AMapLoc>? {
        return try {
            amapLocDao?.getAll()
        } catch (e: Exception) {
            Log.e("DriverLocationDB", "Error getting all AMapLoc", e)
            null
        }
    }

    /**
     * Returns at most num rows, highest ids first; failures are also sent to the dev trace log.
     */
    fun getLastN(num: Int): List<AMapLoc>? {
        return try {
            amapLocDao?.getLastN(num)
        } catch (e: Exception) {
            Log.e("DriverLocationDB", "Error getting last N AMapLoc", e)
            UbtLogUtils.logDevTrace("getLastN met exception")
            null
        }
    }
}
