/*
 * Room entity for the multi_control table, with a device list held only in memory.
 */
package com.ixnera.model.room_dao.db

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "multi_control")
class MultiControl {
    @PrimaryKey
    var id: Int = 0
    var homeid: Int = 0
    var updatetime: Long = 0

    var userid: String = ""
    var multictlname: String = ""

    var icon: String = ""
    var state: Boolean = false
    var isRemove: Boolean = false

    /**
     * Not stored, so it is empty after every load.
     */
    @Ignore
    var triggerList: ArrayList<MultiControlDevice> = ArrayList()
}
