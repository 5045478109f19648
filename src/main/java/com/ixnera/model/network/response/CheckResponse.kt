/*
 * Models a check reply whose content bundles a home, a user id and a device, beside the inherited
 * status fields.
 */
package com.ixnera.model.network.response

/**
 * Equality compares only content, ignoring the BaseResponse fields.
 */
data class CheckResponse (val content: Content):BaseResponse(){
    data class Content(
            val home: Home,
            val userId: String,
            val device: Device
    ) {
        data class Home(
                val id: Int,
                val homeName: String,
                val userId: String,
                val hostId: String,
                val isDefault: Boolean,
                val roomNum: Int
        )

        /**
         * The single field keeps the spelling devpassswd as it stands.
         */
        data class Device(
                val devpassswd: String
        )
    }
}
