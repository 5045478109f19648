/*
 * Takes the server's home-list reply and writes it into the local database in one pass, all inside
 * one synchronized block. saveData2Local first calls setAllIsRemove on ten DAOs. It then inserts
 * or updates homes from homeList, and rooms and room devices from the single content.home. Each
 * device goes to a cloud shortcut object built by CloudDataFactory, which saves the device's
 * remote-control data and then itself. Last, it calls removeAllIsRemoveData on the same ten DAOs,
 * while the nested data classes mirror the reply's nesting.
 */
package com.ixnera.model.network.response

import android.content.Context

import com.brilavel.smartknorns.activity.account.model.cloudsync.CloudDataFactory
import com.brilavel.smartknorns.activity.account.model.cloudsync.CloudShortCutRemoteControl
import com.brilavel.smartknorns.activity.account.model.cloudsync.CloudShortCutRemoteControlV2
import com.brilavel.smartknorns.database.dao.DeviceNodeDao
import com.brilavel.smartknorns.database.dao.HomeDAO
import com.brilavel.smartknorns.database.dao.MasterRemoteControlPannelDao
import com.brilavel.smartknorns.database.dao.RemoteControlCodeDao
import com.brilavel.smartknorns.database.dao.RemoteControlDao
import com.brilavel.smartknorns.database.dao.RoomDao
import com.brilavel.smartknorns.database.dao.RoomDeviceDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.database.model.HomeModel
import com.brilavel.smartknorns.database.model.RoomDeviceModel
import com.brilavel.smartknorns.database.model.RoomModel
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlCore
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlButtonDao
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlDeviceDao
import com.brilavel.smartknorns.util.Log

/**
 * When content is null, saveData2Local still runs both DAO passes but writes nothing between them.
 */
data class GetHomeListResponse(
        val content: GetHomeListResponse.Content?
) : BaseResponse() {

    /**
     * homeList gives a summary of every home, but home holds rooms for one home only, so only that
     * home's rooms and devices are written; isOldUser is never read here.
     */
    data class Content(
            val isOldUser: String,
            val homeList: ArrayList<HomeList>,
            val home: Home
    ) {
        /**
         * id is the key used to find an existing HomeModel; on a match the stored row is updated
         * in place.
         */
        data class HomeList(
                var id: Int,
                var homeName: String,
                var hostId: String? = null,
                var isDefault: Boolean,
                var roomNum: Int
        )

        data class Home(
                val id: Int,
                val homeRooms: ArrayList<HomeRooms>
        ) {
            /**
             * isDefault picks the fixed room id and the last label position, and the size of
             * homeRoomDevices becomes the room's total device count.
             */
            data class HomeRooms(
                    val id: Int,
                    val homeId: Int,
                    val roomName: String,
                    val roomPos: Int,
                    val roomType: Int,
                    val isDefault: Boolean,
                    val homeRoomDevices: ArrayList<HomeRoomDevice>
            ) {
                /**
                 * id keys the RoomDeviceModel, deviceMac becomes its device id and roomPos its
                 * order; the whole object is also passed to the shortcut's save2Local.
                 */
                data class HomeRoomDevice(
                        val id: Int,
                        val roomId: Int,
                        val deviceId: Int,
                        val deviceMac: String,
                        val roomPos: Int,
                        val allPos: Int,
                        val device: Device,
                        val state: Int,
                        val icon: String
                ) {
                    /**
                     * devtype must be decimal integer text because it is stored through toInt.
                     * Text such as "ab" throws NumberFormatException, which leaves the block
                     * before the removal pass runs.
                     */
                    data class Device(
                            val id: Int,
                            val devicemac: String,
                            val devicename: String,
                            val devpassswd: String,
                            val devtype: String,
                            val wifiinfo: String,
                            val state: Int,
                            val remoteDevice: RemoteDevice?,
                            val remoteControl: RemoteControl?,
                            val encodeType: String,
                            val isDefault: Boolean,
                            val groupMac: String
                    ) {
                        /**
                         * Read only when the shortcut is a CloudShortCutRemoteControl and the
                         * RemoteControl branch did not run first.
                         */
                        data class RemoteDevice(
                                val rcname: String,
                                val deviceMac: String,
                                val rcinfoname: String,
                                val rcparentname: String,
                                val plugname: String,
                                val brand_type: String,
                                val brand: String,
                                val rctype: String,
                                val rcid: String,
                                val buttons: ArrayList<Button>,
                                val universal: Boolean
                        ) {
                            data class Button(
                                    val rcbuttonid: Int,
                                    val rcid: Int,
                                    val rcbuttonname: String,
                                    val rcbuttonuname: String,
                                    val rcbuttontimestamp: String,
                                    val x: Int,
                                    val y: Int,
                                    val icontype: Int
                            )
                        }

                        /**
                         * Takes precedence over RemoteDevice when the shortcut is a
                         * CloudShortCutRemoteControlV2; codeNum and deviceCodeKey are not read by
                         * this file.
                         */
                        data class RemoteControl(
                                val id: Int,
                                val codeNum: String,
                                val isCustom: Int,
                                val deviceMac: String,
                                val brandId: Int,
                                val deviceCodeKey: ArrayList<DeviceCodeKey>
                        ) {

                            /**
                             * Builds a fresh RemoteControlCore from id, brandId, the custom flag
                             * and the MAC prefix; the key list is not copied.
                             */
                            fun trans2RemoteControlCore(): RemoteControlCore {
                                val core = RemoteControlCore()
                                core.setDeviceCodeId(id)
                                core.setBrandId(brandId)
                                // Only 1 maps to true; 0, 2 or any other value map to false.
                                core.setCustom(isCustom == 1)
                                // "AB12#3" gives "AB12" and a MAC with no '#' is kept whole; split
                                // always returns at least one element, so index 0 cannot throw.
                                core.setSuperDeviceMac(deviceMac.split("#")[0])
                                return core
                            }

                            data class DeviceCodeKey(
                                    val id: Int,
                                    val devCodeId: Int,
                                    val rKeyId: String,
                                    var keyName: String,
                                    var keyNameSub: String,
                                    var comment: String,
                                    var x: Int,
                                    var y: Int,
                                    var isCustom: Int,
                                    var typeId: Int,
                                    var actionName: String,
                                    var position: Int,
                                    var isEnable: Int,
                                    var deviceMac: String
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Writes the response in the order of mark, upsert homes, upsert rooms and devices, then
     * remove; call it on a background thread if the DAOs block.
     */
    fun saveData2Local(context: Context) {
        // Holds the monitor of the shortcut list object for the whole sync, so other code
        // synchronizing on that same list waits until every write below is done.
        synchronized(ShortCutManager.getInstance().shortCutList) {
            val start = System.currentTimeMillis()
            Log.e("SyncData", "GetHomeListResponse", "start  $start")

            // These calls come before every save and update below, and the matching
            // removeAllIsRemoveData calls come after all of them. Moving either group across the
            // writes changes which rows the final pass acts on.
            HomeDAO.setAllDataIsRemove(context)
            RoomDao.setAllIsRemove(context)
            RoomDeviceDao.setAllIsRemove(context)
            ShortcutDao.setAllIsRemove(context)
            RemoteControlDao.setAllIsRemove(context)
            RemoteControlCodeDao.setAllIsRemove(context)
            MasterRemoteControlPannelDao.setAllIsRemove(context)
            RemoteControlDeviceDao.setAllIsRemove(context)
            RemoteControlButtonDao.setAllIsRemove(context)
            DeviceNodeDao.setAllIsRemove(context)
            Log.e("SyncData", "GetHomeListResponse", "数据标记完成")

            // Both are null when content is null, and then both let blocks are skipped.
            val homeList = content?.homeList
            val roomList = content?.home?.homeRooms

            homeList?.let {
                it.forEach {
                    val model = HomeDAO.findById(context, it.id)

                    if (model != null) {
                        model.setId(it.id)
                        model.setDefault(it.isDefault)
                        // The update branch stores a null hostId as an empty string; the insert
                        // branch passes hostId as it is.
                        model.setHostId(it.hostId?:"")
                        model.setName(it.homeName)
                        model.setRoomNum(it.roomNum)
                        HomeDAO.update(context, model)
                    } else {
                        val homeModel = HomeModel()
                        homeModel.setId(it.id)
                        homeModel.setDefault(it.isDefault)
                        homeModel.setHostId(it.hostId)
                        homeModel.setName(it.homeName)
                        homeModel.setRoomNum(it.roomNum)
                        HomeDAO.save(context, homeModel)
                    }

                }
            }

            // roomList can only be non-null when content is non-null, so the content!! uses inside
            // this block cannot throw.
            roomList?.let { rooms ->

                rooms.forEach {
                    // Declared var so that the newly created model is still in scope after the if,
                    // where each device reads its roomId.
                    var model = RoomDao.findById(context, it.id)
                    if (model == null) {
                        model = RoomModel()
                        model.setId(it.id)
                        model.setHomeId(it.homeId)
                        model.setName(it.roomName)
                        model.setRoomType(it.roomType)
                        model.setRoomTotalDevice(it.homeRoomDevices.size)
                        // A default room gets the fixed id "kk01" and label order Int.MAX_VALUE,
                        // above any roomPos. Any other room uses its numeric id as text, so id 57
                        // becomes "57", with order roomPos.
                        if (it.isDefault) {
                            model.setRoomId("kk01")
                            model.setRoomLabelOrder(Int.MAX_VALUE)
                        } else {
                            model.setRoomId(it.id.toString())
                            model.setRoomLabelOrder(it.roomPos)
                        }
                        RoomDao.save(context, model)
                    } else {
                        model.setId(it.id)
                        model.setHomeId(it.homeId)
                        model.setName(it.roomName)
                        model.setRoomType(it.roomType)
                        model.setRoomTotalDevice(it.homeRoomDevices.size)
                        if (it.isDefault) {
                            model.setRoomId("kk01")
                            model.setRoomLabelOrder(Int.MAX_VALUE)
                        } else {
                            model.setRoomId(it.id.toString())
                            model.setRoomLabelOrder(it.roomPos)
                        }
                        RoomDao.update(context, model)
                    }



                    // Each device is upserted by its own id and then handed to its cloud shortcut
                    // for the remote-control and shortcut writes.
                    it.homeRoomDevices.forEach { homeRoomDevices ->

                        val tmpRoomDevice = RoomDeviceDao.findById(context, homeRoomDevices.id)
                        if (tmpRoomDevice != null) {
                            // The home id comes from content.home.id, not from the room's homeId
                            // field.
                            tmpRoomDevice.setHomeId(content!!.home.id)
                            tmpRoomDevice.setDeviceType(homeRoomDevices.device.devtype.toInt())
                            tmpRoomDevice.setDeviceId(homeRoomDevices.deviceMac)
                            tmpRoomDevice.setDeviceOrder(homeRoomDevices.roomPos)
                            // This is the room id set above, so devices in the default room carry
                            // "kk01" rather than the room's number.
                            tmpRoomDevice.setRoomId(model.roomId)
                            RoomDeviceDao.update(context, tmpRoomDevice)
                        } else {
                            val newDeviceChild = RoomDeviceModel()
                            newDeviceChild.setId(homeRoomDevices.id)
                            newDeviceChild.setHomeId(content!!.home.id)
                            newDeviceChild.setDeviceType(homeRoomDevices.device.devtype.toInt())
                            newDeviceChild.setDeviceId(homeRoomDevices.deviceMac)
                            newDeviceChild.setDeviceOrder(homeRoomDevices.roomPos)
                            newDeviceChild.setRoomId(model.roomId)
                            RoomDeviceDao.save(context, newDeviceChild)
                        }

                        // The factory's result may be null or neither checked type; then no
                        // remote-control data is saved, and a null result also skips save2Local.
                        val shortcutData = CloudDataFactory.createCloudShortCutByCloudData(homeRoomDevices.device)

                        val cloudRemoteControlCore = homeRoomDevices.device.remoteControl
                        val cloudRemoteControl = homeRoomDevices.device.remoteDevice

                        // When remoteControl and remoteDevice are both set and the shortcut is V2,
                        // only this branch runs.
                        if (cloudRemoteControlCore != null && shortcutData is CloudShortCutRemoteControlV2) {
                            val remoteControlCore = cloudRemoteControlCore.trans2RemoteControlCore()
                            shortcutData.saveRemoteControl2Local(context, remoteControlCore)
                        } else if (cloudRemoteControl != null && shortcutData is CloudShortCutRemoteControl) {
                            val cloudRemoteControlDevice = CloudDataFactory.createCloudRemoteControlByCloudData(cloudRemoteControl)
                            cloudRemoteControlDevice.save2Local(context, cloudRemoteControl)
                        }
                        // 将设备数据存入local db
                        shortcutData?.save2Local(context, homeRoomDevices, false)
                    }
                }

            }


            Log.e("SyncData", "GetHomeListResponse", "执行删表操作")

            // Runs over the same ten DAOs in the same order as the marking pass, only after every
            // home, room and device above has been written.
            HomeDAO.removeAllIsRemoveData(context)
            RoomDao.removeAllIsRemoveData(context)
            RoomDeviceDao.removeAllIsRemoveData(context)
            ShortcutDao.removeAllIsRemoveData(context)
            RemoteControlDao.removeAllIsRemoveData(context)
            RemoteControlCodeDao.removeAllIsRemoveData(context)
            MasterRemoteControlPannelDao.removeAllIsRemoveData(context)
            RemoteControlDeviceDao.removeAllIsRemoveData(context)
            RemoteControlButtonDao.removeAllIsRemoveData(context)
            DeviceNodeDao.removeAllIsRemoveData(context)

            val finish = System.currentTimeMillis()
            // The elapsed time covers marking, all writes and removal, all spent holding the
            // shortcut list lock.
            Log.e("SyncData", "GetHomeListResponse", "finish $finish 耗时：${finish - start} ms")
        }
    }
}
