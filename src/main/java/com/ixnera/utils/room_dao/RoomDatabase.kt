/*
 * Abstract Room database exposing the multi-control, multi-control-device and share DAOs;
 * RoomDatabaseOperation builds its instance.
 */
package com.ixnera.utils.room_dao

import com.ixnera.model.room_dao.dao.MultiControlDao
import com.ixnera.model.room_dao.dao.MultiControlDeviceDao
import com.ixnera.model.room_dao.dao.ShareDao

abstract class RoomDatabase : androidx.room.RoomDatabase() {

    abstract fun multiControlDao(): MultiControlDao

    abstract fun multiControlDeviceDao(): MultiControlDeviceDao

    abstract fun shareDao(): ShareDao
}
