/*
 * Room access to multi_control_device, whose rows belong to a multi control through multiid and
 * can be read, flagged or deleted per group, per device or all together.
 */
package com.ixnera.model.room_dao.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.ixnera.model.room_dao.db.MultiControlDevice

@Dao
interface MultiControlDeviceDao {

    /**
     * Takes one entity at a time, unlike the other DAOs' vararg inserts; an existing id is
     * overwritten.
     */
    @Insert(onConflict = REPLACE)
    fun addOrUpdate(multiControl: MultiControlDevice)

    @Query("SELECT * FROM multi_control_device")
    fun getAll() : List<MultiControlDevice>

    /**
     * Returns an empty list when the group has no devices.
     */
    @Query("select * from multi_control_device where multiid = :multiControlId")
    fun getByMultiControlId(multiControlId: Int) : List<MultiControlDevice>

    /**
     * Null when nothing matches; if several rows match, only one is returned.
     */
    @Query("select * from multi_control_device where deviceid = :deviceId")
    fun getMultiControlDeviceByDeviceId(deviceId: String) : MultiControlDevice?

    @Query("UPDATE multi_control_device SET isRemove = :isRemove")
    fun updateIsRemove(isRemove: Boolean)

    /**
     * Deletes only rows whose flag equals the argument.
     */
    @Query("delete from multi_control_device where isRemove = :isRemove")
    fun deleteByIsRemove(isRemove: Boolean)

    @Query("delete from multi_control_device")
    fun deleteAll()

    /**
     * Clears every device of one group, leaving the multi_control row itself in place.
     */
    @Query("delete from multi_control_device where multiid = :multiControlId")
    fun deleteByMultiControlId(multiControlId: Int)

}
