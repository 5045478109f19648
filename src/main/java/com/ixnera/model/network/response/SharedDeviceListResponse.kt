/*
 * Turns a server list of devices shared with the user into local Share rows, replacing the
 * previous set in a mark-and-sweep pass. saveData2Local first flags every stored share as removed,
 * then upserts one row per ShareBean with isRemoved false, and finally deletes rows still flagged,
 * so shares missing from the response disappear. Each bean is classified by which nested device
 * field is present: remote control V2, remote device, a MAC containing "#", or a plain device. The
 * two remote-control branches also save the remote definition locally. The nested data classes
 * mirror the response structure.
 */
package com.ixnera.model.network.response

import android.content.Context

import com.brilavel.smartknorns.activity.account.model.cloudsync.CloudDataFactory
import com.brilavel.smartknorns.activity.account.model.cloudsync.CloudShortCutRemoteControlV2
import com.brilavel.smartknorns.commonutil.DataUtil
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlDeviceDao
import com.brilavel.smartknorns.util.Log
import com.ixnera.model.room_dao.db.Share
import com.ixnera.utils.room_dao.RoomDatabaseOperation

import java.util.ArrayList

data class SharedDeviceListResponse(
    val content: Content
) : BaseResponse() {
    /**
     * Always returns true; any exception from the DAO, splitting or number parsing propagates
     * instead. The flag-all step must run before the loop and the delete after it, or fresh rows
     * would be deleted or stale ones kept.
     */
    fun saveData2Local(context: Context): Boolean {
        val cuur = System.currentTimeMillis()
        Log.e("SyncData","Share","start $cuur")
        val list = content.deviceShareList
        //清理旧数据,把旧数据全部设置标识为已删除
        RoomDatabaseOperation.getInstance(context).shareDao().updateIsRemove(true)
        for (bean in list) {
            val share = Share()
            //id 非共享分组中共享设备ID
            share.id = bean.id
            //共享主设备id
            share.parentShareId = bean.pid
            share.deviceMac = bean.roomDevice.device.devicemac
            share.devicePassword = bean.roomDevice.device.devpassswd
            //共享主设备的共享名称
            share.shareName = bean.shareName
            // The sort order reuses the share id, so shares sort by their id.
            share.shortOrder = bean.id
            //该共享设备的类型
            share.deviceType = bean.roomDevice.device.devtype
            //该类型共享设备的权限
            share.isAuth = bean.roomDevice.device.statusInfo.permit
            share.isOnline = bean.roomDevice.device.statusInfo.onLine
            // A null status falls back to "close" here and for switchStatus below.
            share.deviceStatusDesc = bean.roomDevice.device.statusInfo.status?:"close"
            share.encryptType = bean.roomDevice.device.encodeType
            share.isRemoved = false
            share.isAccept = true
            share.switchStatus = bean.roomDevice.device.statusInfo.status?:"close"
            share.deviceIcon = bean.icon?:""
            //该共享主设备的拥有者的id
            share.primaryUserId = bean.primaryUserId

            // Branch order decides the type: remoteControl wins over remoteDevice, and the "#"
            // check only applies when both are null.
            if (bean.roomDevice.device.remoteControl != null) {
                share.deviceTypeDesc = "remoteControlV2"
                // The MAC is split on "#"; for example, "AB12#3" gives parentMac "AB12".
                share.parentMac = bean.roomDevice.device.devicemac.split("#")[0]
                share.relatedId = bean.roomDevice.id


                val cloudModel = CloudDataFactory.createCloudShortCutByCloudData(bean.roomDevice.device)
                if(cloudModel is CloudShortCutRemoteControlV2){
                    val rcCore = bean.roomDevice.device.remoteControl!!.trans2RemoteControlCore()
                    cloudModel.saveRemoteControl2Local(context,rcCore)
                    // After saving, relatedId switches from the cloud room-device id to the local
                    // record's id if one is found. The part after "#" must exist and parse as an
                    // Int, or this line throws.
                    val localModel = RemoteControlDeviceDao.findByMacAndDeviceCodeId(context,share.parentMac,share.deviceMac.split("#")[1].toInt())
                    if(null!=localModel) share.relatedId = localModel.id
                }
            } else if (bean.roomDevice.device.remoteDevice != null) {
                share.deviceTypeDesc = "remoteControl"
                share.parentMac = bean.roomDevice.device.devicemac.split("#")[0]
                // For this branch, relatedId comes from the remote device's rcid instead.
                share.relatedId = bean.roomDevice.device.remoteDevice!!.rcid.toInt()
                CloudDataFactory.createCloudRemoteControlByCloudData(bean.roomDevice.device.remoteDevice!!).save2Local(context,bean.roomDevice.device.remoteDevice!!)
            } else if (bean.roomDevice.device.devicemac.contains("#")) {
                share.deviceTypeDesc = "zigbee"
                share.parentMac = bean.roomDevice.device.devicemac.split("#")[0]
                // For example, "GW01#PL02" gives parentMac "GW01" and plugMac "PL02".
                share.plugMac = bean.roomDevice.device.devicemac.split("#")[1]
                share.relatedId = bean.roomDevice.deviceId
                share.plugType = DataUtil.getZgbType(share.deviceType)
            } else {
                share.deviceTypeDesc = "device"
            }

            RoomDatabaseOperation.getInstance(context).shareDao().addOrUpdate(share)
        }
        // Removes every row the loop did not upsert, which means shares no longer returned by the
        // server.
        RoomDatabaseOperation.getInstance(context).shareDao().deleteByIsRemove(true)
        Log.e("SyncData","Share","end ${System.currentTimeMillis() - cuur}")
        return true
    }
    data class Content(
        val deviceShareList: ArrayList<ShareBean>
    )

    data class ShareBean(
        val id: Int,
        val shareName: String,
        val userId: String,
        val username: String,
        val primaryUserId: String,
        val primaryUsername: String,
        val pid: Int,
        val icon: String?,
        val roomDevice: RoomDevice
    )

    data class RoomDevice(
        val id: Int,
        val device: Device,
        val deviceId: Int,
        val icon: String?
    )

    data class Device(
        val devicemac: String,
        val devpassswd: String,
        val devtype: Int,
        val encodeType: String,
        val remoteControl: GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device.RemoteControl?,
        val remoteDevice: GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device.RemoteDevice?,
        val statusInfo:ListenerResponse.Content.DeviceStatusInfo
    )
}
