/*
 * Backs the light-group create/edit screen: it reads the mode, group type and, when editing, the
 * saved group record from the launching intent, then fills the view with selectable bulbs on a
 * background thread. Selected member MACs are held as one string in deviceMacs, pushed in by the
 * view through setDeviceMacs, and that string drives both the commit button state and the saved
 * group. commit() either builds a new group record and opens ConfigSuccessActivity, or updates the
 * existing record and re-saves its shortcut into the same room before finishing.
 */
package com.brilavel.smartknorns.device.light.group

import android.content.Intent
import android.os.Handler
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigSuccessActivity
import com.brilavel.smartknorns.base.interfaces.DeviceCore
import com.brilavel.smartknorns.base.model.DeviceStaticFactory
import com.brilavel.smartknorns.base.model.GroupDevicesCore
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo
import com.brilavel.smartknorns.commonutil.DateUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.commonutil.WiFiUtil
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.dao.RoomDeviceDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.database.model.DeviceModel
import com.brilavel.smartknorns.database.model.DeviceTypeModel
import com.brilavel.smartknorns.database.model.RoomDeviceModel
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.home.model.vo.RoomVO
import com.brilavel.smartknorns.home.model.vo.shortcut.GroupDevicesShortCutVO
import com.brilavel.smartknorns.util.CommonUtil
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil
import com.valvato.smartplugcronus.R
import java.io.Serializable

class PCreateOrEditLightGroup(private val activity: CreateOrEditLightGroupActivity, private val ivCreateOrEditLightGroup: IVCreateOrEditLightGroup) {

    /**
     * Both are fixed in init from the intent and decide the branch taken by commit() and the
     * version stored on the group record.
     */
    private val isCreateGroup: Boolean
    private val groupType: Int
    private var groupId = ""
    /**
     * Concatenated member MACs of the group, stored as the group record's groupMac; membership is
     * tested by substring search, not by splitting.
     */
    private var deviceMacs = ""
    private var currentWiFiSSID = ""

    /**
     * Snapshot of deviceMacs as loaded in edit mode, compared in commit() to skip saving when
     * nothing changed.
     */
    private var baseDeviceMacs = ""

    fun setCurrentSSID(ssid: String) {
        this.currentWiFiSSID = ssid
    }

    interface IVCreateOrEditLightGroup {

        fun setTitle(title: String)

        fun setCommitIsEnable(isEnable: Boolean)

        fun setListData(data: ArrayList<GroupDeviceBean>)
    }

    init {
        // Missing extras default to create mode and group type 406.
        isCreateGroup = activity.intent.getBooleanExtra("is_create", true)
        groupType = activity.intent.getIntExtra("group_type", 406)

        try {
            // On failure the field stays "", so the list then only keeps bulbs whose stored wifi
            // is also "".
            currentWiFiSSID = WiFiUtil(activity).bssid
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.d(TAG, "bssid = " + currentWiFiSSID)

        val title: String
        if (isCreateGroup) {
            ivCreateOrEditLightGroup.setCommitIsEnable(false)
            title = activity.getString(R.string.menu_create_group)
        } else {
            // Edit mode requires the group_id extra (the !! throws without it); the group is
            // itself a DeviceModel whose mac is that id and whose groupMac lists the members.
            groupId = activity.intent.getStringExtra("group_id")!!
            val deviceModel = DeviceDao.getDeviceByMac(activity, groupId)
            deviceMacs = if (deviceModel.groupMac != null) deviceModel.groupMac else ""
            baseDeviceMacs = deviceMacs
            title = activity.getString(R.string.menu_edit_group)
        }
        ivCreateOrEditLightGroup.setTitle(title)
        initGroupList()
    }

    private fun initGroupList() {
        // DAO queries run off the UI thread; only the button toggle below is posted back with
        // runOnUiThread.
        Thread(Runnable {
            val all_devices = DeviceDao.getAllDevice(activity)
            val data = ArrayList<GroupDeviceBean>()

            // A device is listed only if it is a KBULB, recorded on the same wifi value as
            // currentWiFiSSID, and has a shortcut whose isHasAuth is true.
            for (deviceModel in all_devices) {
                if (deviceModel.version == DeviceTypeModel.DeviceType_KBULB) {
                    if (deviceModel.wifi == currentWiFiSSID) {
                        val shortCutModel = ShortcutDao.getShortCutModelByDeviceId(activity, deviceModel.mac)
                        if (shortCutModel != null) {
                            if (shortCutModel.isHasAuth) {
                                Log.d(TAG, "需要显示在组中的设备：MAC = " + deviceModel.mac + " name = " + deviceModel.name)
                                // Pre-selects members in edit mode, e.g. deviceMacs "AA11BB22"
                                // marks both device "AA11" and device "BB22" as selected.
                                val deviceSelected = deviceMacs.contains(deviceModel.mac)
                                data.add(GroupDeviceBean(deviceSelected, deviceModel))
                            }
                        }
                    }
                }
            }

            // Ordering by MAC keeps the list stable between openings regardless of DAO order.
            data.sortWith(Comparator { o1, o2 ->
                o1.deviceModel.mac.compareTo(o2.deviceModel.mac)
            })

            ivCreateOrEditLightGroup.setListData(data)
            activity.runOnUiThread {
                // Commit stays disabled when no bulb qualifies or nothing is selected yet, which
                // covers every create-mode start.
                if (data.size == 0 || deviceMacs == "") {
                    ivCreateOrEditLightGroup.setCommitIsEnable(false)
                } else {
                    ivCreateOrEditLightGroup.setCommitIsEnable(true)
                }
            }
        }).start()
    }

    /**
     * Called by the view after selection changes; an empty string means no member, which disables
     * committing.
     */
    fun setDeviceMacs(deviceMacs: String) {
        this.deviceMacs = deviceMacs
        if (deviceMacs == "") {
            ivCreateOrEditLightGroup.setCommitIsEnable(false)
        } else {
            ivCreateOrEditLightGroup.setCommitIsEnable(true)
        }
    }

    fun commit() {
        if (isCreateGroup) {
            // The group id is the current time in milliseconds as text, e.g. 1234567890123 becomes
            // "1234567890123".
            val baseTime = System.currentTimeMillis()
            val deviceId = "$baseTime"

            // If a record already uses this id it is overwritten through updateDevice with the
            // same fields; otherwise a new one is saved.
            var newDeviceModel = DeviceDao.getDeviceByMac(activity, deviceId)
            if (newDeviceModel == null) {
                newDeviceModel = DeviceModel()
                newDeviceModel.mac = deviceId
                newDeviceModel.status = "open"
                newDeviceModel.time = DateUtil.getTimestamp()
                newDeviceModel.shortCutExists = "off"
                newDeviceModel.isDirect = 0
                newDeviceModel.flag = ""
                newDeviceModel.isOnline = 1
                newDeviceModel.version = groupType
                newDeviceModel.password = "nopassword"
                newDeviceModel.groupMac = deviceMacs
                newDeviceModel.shareFlag = "n"

                newDeviceModel.name = CommonUtil.getDeviceDefaultName(activity, groupType)
                newDeviceModel.wifi = currentWiFiSSID

                DeviceDao.saveDevice(activity, newDeviceModel)
            } else {
                newDeviceModel.mac = deviceId
                newDeviceModel.status = "open"
                newDeviceModel.time = DateUtil.getTimestamp()
                newDeviceModel.shortCutExists = "off"
                newDeviceModel.isDirect = 0
                newDeviceModel.flag = ""
                newDeviceModel.isOnline = 1
                newDeviceModel.version = groupType
                newDeviceModel.password = "nopassword"
                newDeviceModel.groupMac = deviceMacs
                newDeviceModel.shareFlag = "n"

                newDeviceModel.name = CommonUtil.getDeviceDefaultName(activity, groupType)
                newDeviceModel.wifi = currentWiFiSSID

                DeviceDao.updateDevice(activity, newDeviceModel)
            }

            // Seeds the stored status string for the new group under the key deviceId +
            // "_status_info".
            SharedPreferencesUtil.saveString(activity, "device_status_info", deviceId + "_status_info", "open#2700,1,2")

            // The shortcut wraps a device core made from the stored version with groupId set to
            // the new id, and is handed to ConfigSuccessActivity as a Serializable extra.
            val deviceShortCutVO = GroupDevicesShortCutVO(null, GroupDevicesCore(DeviceStaticFactory.newInstance(newDeviceModel.version)).apply {
                groupId = deviceId
            })
            val configSuccessActivityIntent = Intent(activity, ConfigSuccessActivity::class.java)
            configSuccessActivityIntent.putExtra("device", deviceShortCutVO as Serializable)
            activity.startActivity(configSuccessActivityIntent)

        } else {
            // Exact string comparison, so the same members in a different order still count as a
            // change and get saved.
            if (baseDeviceMacs == deviceMacs) {//如果设备无变化
                activity.finish()
            } else {
                // If the group record is gone, commit() returns without saving or closing the
                // screen.
                val newDeviceModel = DeviceDao.getDeviceByMac(activity, groupId) ?: return

                newDeviceModel.mac = groupId
                newDeviceModel.status = "closed"
                newDeviceModel.time = DateUtil.getTimestamp()
                newDeviceModel.shortCutExists = "off"
                newDeviceModel.isDirect = 0
                newDeviceModel.flag = ""
                newDeviceModel.isOnline = 1
                newDeviceModel.version = groupType
                newDeviceModel.password = "nopassword"
                newDeviceModel.groupMac = deviceMacs
                newDeviceModel.shareFlag = "n"

                // The user's existing group name is kept, unlike create mode which assigns the
                // default name for groupType.
                newDeviceModel.name = newDeviceModel.name
                newDeviceModel.wifi = currentWiFiSSID

                DeviceDao.updateDevice(activity, newDeviceModel)

                activity.showWaitingDialog(10000)

                // The group's current room is looked up so saveDevice keeps the group in that room
                // with its name.
                val model: RoomDeviceModel = RoomDeviceDao.findByDeviceId(activity, groupId)
                val deviceShortCutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(groupId, false)
                val roomVO = RoomVO()
                roomVO.setRoomId(model.getRoomId())
                deviceShortCutVO.saveDevice(activity, roomVO, newDeviceModel.name, object : DeviceCore.IDeviceManagerCallback<Boolean> {
                    override fun onResponse(resp: Boolean?) {
                        // On success the hide and finish run 500 ms later on the main thread's
                        // Handler, after the waiting dialog shown above.
                        activity.runOnUiThread { Handler().postDelayed({
                            activity.hideWaitingDialog()
                            activity.finish()
                        }, 500) }
                    }

                    // On failure the dialog is hidden and the error message shown, leaving the
                    // screen open so the user can retry.
                    override fun onResponseFailed(errorInfo: ResponseErrorInfo?) {
                        activity.hideWaitingDialog()
                        ToastUtils.showToast(activity, errorInfo?.getErrorMessage(activity))
                    }
                })
            }
        }
    }

    /**
     * Returns true only when more than 8 items are selected; a list of 8 or fewer items returns
     * false at once, e.g. 10 items with 9 selected gives true, with 8 selected gives false.
     */
    fun checkIsMoreThanLimit(data: ArrayList<GroupDeviceBean>): Boolean {
        if (data.size <= 8) {
            return false
        }
        var selectedCount = 0
        for (groupDeviceBean in data) {
            if (groupDeviceBean.isSelector) {
                selectedCount++
            }
        }
        return if (selectedCount > 8) {
            true
        } else false
    }

    companion object {
        private const val TAG = "PCreateOrEditLightGroup"
    }
}
