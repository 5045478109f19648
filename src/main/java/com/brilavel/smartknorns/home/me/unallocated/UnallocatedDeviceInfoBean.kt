/*
 * Holds one device row for the unallocated-device list, built from either a local camera entry or
 * a server share.
 */
package com.brilavel.smartknorns.home.me.unallocated

data class UnallocatedDeviceInfoBean(
        val id: Int,
        val deviceMac: String,
        val deviceName: String,
        val devicePassword: String,
        val deviceType: Int,
        val isRemoteControl: Boolean,
        val isAgreement: Boolean)
