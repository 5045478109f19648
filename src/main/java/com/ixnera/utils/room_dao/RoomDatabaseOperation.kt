/*
 * Lazily builds one app-wide Room database file named ixnera_database and returns that same
 * instance on every later call. The builder allows queries on the main thread and registers one
 * migration from version 1 to 2, which adds the share table so an existing version-1 database
 * upgrades in place.
 */
package com.ixnera.utils.room_dao

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object RoomDatabaseOperation {
    private var mRoomDatabase: RoomDatabase? = null
    private val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Column names, types, nullability and primary key must match the share entity
            // exactly, or Room's schema check fails when the migrated database opens.
            database.execSQL("CREATE TABLE IF NOT EXISTS `ixnera_share` (`id` INTEGER NOT NULL, `shareName` TEXT NOT NULL, `shortOrder` INTEGER NOT NULL, `deviceId` INTEGER NOT NULL, `parentShareId` INTEGER NOT NULL, `primaryUserId` TEXT NOT NULL, `showCode` INTEGER NOT NULL, `deviceMac` TEXT NOT NULL, `devicePassword` TEXT NOT NULL, `deviceType` INTEGER NOT NULL, `encryptType` TEXT NOT NULL, `isAccept` INTEGER NOT NULL, `isRemoved` INTEGER NOT NULL, `deviceTypeDesc` TEXT NOT NULL, `isOnline` INTEGER NOT NULL, `isAuth` INTEGER NOT NULL, `deviceStatusDesc` TEXT NOT NULL, `switchStatus` TEXT NOT NULL, `relatedId` INTEGER NOT NULL, `plugMac` TEXT NOT NULL, `deviceIcon` TEXT NOT NULL, `direct` INTEGER NOT NULL, `ip` TEXT NOT NULL, `plugType` TEXT NOT NULL, `parentMac` TEXT NOT NULL, PRIMARY KEY(`id`))")
        }
    }

    fun getInstance(context: Context): RoomDatabase {
        if (mRoomDatabase == null) {
            // applicationContext keeps the cached database from holding a passed-in Activity.
            mRoomDatabase = Room.databaseBuilder(
                context.applicationContext,
                RoomDatabase::class.java, "ixnera_database"
            ).allowMainThreadQueries().addMigrations(MIGRATION_1_2).build()
        }
        return mRoomDatabase!!
    }
}
