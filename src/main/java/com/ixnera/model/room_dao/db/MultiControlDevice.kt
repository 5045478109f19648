/*
 * Room entity for multi_control_device, one device inside a multi control group.
 */
package com.ixnera.model.room_dao.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "multi_control_device")
class MultiControlDevice {

    @PrimaryKey
    var id: Int = 0


    var devicemac: String = ""
    var devicetype: Int = 0
    /**
     * Holds the owning MultiControl id; getByMultiControlId and deleteByMultiControlId filter on
     * it.
     */
    var multiid: Int = 0
    var deviceid: Int = 0
    var deviceId : Int = 0

    var isRemove: Boolean = false

}
