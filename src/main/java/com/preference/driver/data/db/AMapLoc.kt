/*
 * Room entity for one location fix, stored in table amap_loc and keyed by id.
 */
package com.preference.driver.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "amap_loc")
data class AMapLoc(
    @PrimaryKey val id: Long,
    val latitude: Double,
    val longitude: Double,
    val timestamp: Long,
    val type: Int,
    val accuracy: Float
)
