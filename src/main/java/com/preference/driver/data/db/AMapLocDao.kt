/*
 * Room data-access interface for the amap_loc table; the "oldest" and "last" rows are chosen by id
 * order, not by timestamp, so they follow insertion order only when ids grow.
 */
package com.preference.driver.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface AMapLocDao {
    @Query("SELECT * FROM amap_loc")
    fun getAll(): List<AMapLoc>?

    @Query("SELECT * FROM amap_loc WHERE id = :id")
    fun getById(id: Long): AMapLoc?

    @Query("SELECT * FROM amap_loc ORDER BY id DESC LIMIT :num")
    fun getLastN(num: Int): List<AMapLoc>

    @Query("SELECT COUNT(*) FROM amap_loc")
    fun getCount(): Int

    @Query("SELECT * FROM amap_loc ORDER BY id ASC LIMIT 1")
    fun getOldestOne(): AMapLoc?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(aMapLocInfo: AMapLoc)

    /**
     * Matches the row by its primary key id; if no row has that id, nothing changes.
     */
    @Update
    fun update(aMapLocInfo: AMapLoc)

    @Delete
    fun delete(aMapLocInfo: AMapLoc)
}
