/*
 * Room access to the multi_control table: inserts that overwrite by id, lookups, and deletes by
 * id, by removal flag or of every row.
 */
package com.ixnera.model.room_dao.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.ixnera.model.room_dao.db.MultiControl

@Dao
interface MultiControlDao {

    /**
     * A row whose id already exists is replaced whole, so this both adds and updates.
     */
    @Insert(onConflict = REPLACE)
    fun addOrUpdate(vararg multiControls: MultiControl)

    /**
     * Rows come back with an empty triggerList, since Room skips that field; fill it from
     * MultiControlDeviceDao.getByMultiControlId.
     */
    @Query("SELECT * FROM multi_control")
    fun getAll() : List<MultiControl>


    /**
     * No WHERE clause, so every row gets the flag.
     */
    @Query("UPDATE multi_control SET isRemove = :isRemove")
    fun updateIsRemove(isRemove: Boolean)

    /**
     * Deletes only rows whose flag equals the argument; after updateIsRemove(true), rows not
     * rewritten with false are removed.
     */
    @Query("delete from multi_control where isRemove = :isRemove")
    fun deleteByIsRemove(isRemove: Boolean)

    @Query("delete from multi_control")
    fun deleteAll()

    @Query("delete from multi_control where id = :id")
    fun deleteById(id: Int)

    /**
     * Nullable return: gives null when no row has this id.
     */
    @Query("select * from multi_control where id = :id")
    fun getById(id: Int) : MultiControl?


}
