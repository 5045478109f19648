/*
 * Room entity for the share table, one shared item placed in a tree by parentShareId and marked
 * for removal through isRemoved.
 */
package com.ixnera.model.room_dao.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "share")
class Share {

    @PrimaryKey
    var id: Int = 0

    var direct: Int = 0

    /**
     * Id of the parent row; ShareDao reads and deletes children through it.
     */
    var parentShareId: Int = 0
    var shareName: String = ""
    var isAccept: Boolean = false
    var relatedId: Int = 0
    var deviceId: Int = 0
    var primaryUserId: String = ""
    var devicePassword: String = ""
    var deviceType: Int = 0
    /**
     * Starts true, so a new Share counts as online and authorised until set.
     */
    var isOnline: Boolean = true
    var isAuth: Boolean = true
    var showCode: Int = 0
    /**
     * Sort key for child listings in ShareDao.
     */
    var shortOrder: Int = 0
    var deviceStatusDesc: String = ""

    //plug
    var switchStatus: String = "close"
    var plugMac: String = ""

    var deviceMac: String = ""
    var encryptType: String = ""
    var deviceTypeDesc: String = ""

    var deviceIcon: String = ""
    var ip: String = ""
    var plugType: String = ""
    var parentMac: String = ""

    /**
     * Rows with true are hidden from getByPid and getByDeviceMacAndPid but still stored.
     */
    var isRemoved: Boolean = false

}
