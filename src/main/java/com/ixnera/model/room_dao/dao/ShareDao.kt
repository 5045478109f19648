/*
 * Room access to the share table, whose rows form a tree through parentShareId; child reads are
 * sorted by shortOrder and, except in getByPidRemote, skip rows flagged isRemoved.
 */
package com.ixnera.model.room_dao.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.ixnera.model.room_dao.db.Share

@Dao
interface ShareDao {

    @Insert(onConflict = REPLACE)
    fun addOrUpdate(vararg shares: Share)

    @Query("SELECT * FROM share")
    fun getAll() : List<Share>

    /**
     * The column is isRemoved, and every row is updated.
     */
    @Query("UPDATE share SET isRemoved = :isRemove")
    fun updateIsRemove(isRemove: Boolean)

    @Query("delete from share where isRemoved = :isRemove")
    fun deleteByIsRemove(isRemove: Boolean)

    @Query("delete from share")
    fun deleteAll()

    /**
     * Removes direct children only, not deeper descendants.
     */
    @Query("delete from share where parentShareId = :pid")
    fun deleteByPid(pid: Int)

    @Query("select * from share where id = :id")
    fun getById(id: Int) : Share?

    @Query("select * from share where isRemoved = 0 and parentShareId = :pid order by shortorder")
    fun getByPid(pid: Int) : List<Share>

    /**
     * Unlike getByPid, this also returns rows flagged isRemoved.
     */
    @Query("select * from share where parentShareId = :pid order by shortorder")
    fun getByPidRemote(pid: Int) : List<Share>

    /**
     * Non-null return type, yet the query may match no row.
     */
    @Query("select * from share where isRemoved = 0 and parentShareId = :pid and devicemac = :deviceMac")
    fun getByDeviceMacAndPid(deviceMac: String,pid: Int) : Share

    @Query("delete from share where id = :id")
    fun deleteById(id: Int)
}
