/*
 * Pairs a device with whether it is selected in the group list.
 */
package com.brilavel.smartknorns.device.light.group

import com.brilavel.smartknorns.database.model.DeviceModel

data class GroupDeviceBean(var isSelector:Boolean,val deviceModel: DeviceModel){
}
