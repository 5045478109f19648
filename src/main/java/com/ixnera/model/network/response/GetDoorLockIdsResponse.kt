/*
 * Models a response whose content holds three separate lists of door-lock records, each record
 * linking a room device ID to a numeric lock ID.
 */
package com.ixnera.model.network.response

class GetDoorLockIdsResponse(

    val content: Content

) : BaseResponse() {

    data class Content(

        val idType1: List<DeviceDoorLock>,

        val idType2: List<DeviceDoorLock>,

        val idType3: List<DeviceDoorLock>

    )


    /**
     * Only remark is nullable; every other field of a record is declared non-null.
     */
    data class DeviceDoorLock(

        val id: Int,


        /**
         * 设备ID
         */
        val roomDeviceId: String,


        /**
         * 锁ID
         */
        val lockId: Int,


        /**
         * 锁ID类型
         */
        val idType: String,


        /**
         * 备注
         */
        val remark: String?


    )

}
