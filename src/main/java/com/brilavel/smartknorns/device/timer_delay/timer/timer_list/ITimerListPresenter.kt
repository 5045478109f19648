/*
 * Shows a device's timers and sends the commands that delete a timer or change whether it is
 * enabled. At construction, the timer string in the launching intent's "device" extra is parsed
 * into TimerBean items and handed to the view. ZigBee devices get a command string through
 * Smart2Thread, and other devices go through MinaService. Shared devices use a share record, and
 * owned devices use the local DeviceDao record. The item being changed is kept in mItemData until
 * an XmppConnectionEvent reaches onMinaResponse, which applies it to deviceInfo.timer and
 * refreshes the list. registerEvent must be called before any reply can arrive.
 */
package com.brilavel.smartknorns.device.timer_delay.timer.timer_list

import android.app.Activity
import android.content.Intent
import com.brilavel.smartknorns.biz.MinaService
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.commonutil.Smart2Thread
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil
import com.brilavel.smartknorns.device.timer_delay.timer.TimerBean
import com.brilavel.smartknorns.device.timer_delay.timer.timer_setting.TimerSettingActivity
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO
import com.brilavel.smartknorns.util.Log
import com.ixnera.utils.room_dao.RoomDatabaseOperation
import de.greenrobot.event.EventBus

class ITimerListPresenter(private val activity: Activity,
                          private val ivTimerList: IVTimerList) {

        companion object {
            private const val TAG = "ITimerListPresenter"
        }

        /**
         * The intent must carry a DeviceShortCutVO under "device", or this cast throws during
         * construction. Its timer field is rewritten after each confirmed change, so later edits
         * build on the current list.
         */
        private var deviceInfo: DeviceShortCutVO = activity.intent.getSerializableExtra("device") as DeviceShortCutVO
        private var mItemData = ""          // 正在进行操作的数据
        /**
         * If reading deviceCore throws, the device counts as owned and is looked up through
         * DeviceDao.
         */
        var isShare = try {
            deviceInfo.deviceCore.isShareDevice
        } catch (e: Exception) {
            false
        }

        init {
            // Runs after the property initializers above, so deviceInfo is already set here.
            val datas = TimerAndDelayUtil.getTimerList(deviceInfo.timer)
            ivTimerList.addDataToList(datas)
        }

        // 跳转到添加/修改定时
        fun skipTimerSetting (datas : String) {
            val mIntent = Intent(activity, TimerSettingActivity::class.java)
            mIntent.putExtra("datas", datas)
            mIntent.putExtra("device", deviceInfo)
            // The edited result only reaches this presenter if the activity forwards its
            // onActivityResult call.
            activity.startActivityForResult(mIntent, TimerListActivity.ACT_CODE)
        }

        // 删除某个定时任务
        fun deleteTimer (data : String) {
            mItemData = data
            // For ZigBee devices the local lookup uses superDeviceMac instead of the shortcut's
            // own mac.
            val mac = if (deviceInfo is ZigBeeDeviceShortCutVO) {
                (deviceInfo as ZigBeeDeviceShortCutVO).superDeviceMac
            } else {
                deviceInfo.shortcutMac
            }
            if (isShare) {
                val shareBean = RoomDatabaseOperation.getInstance(activity).shareDao().getById(deviceInfo.deviceCore.shareId)
                if (shareBean != null) {
                    if (deviceInfo is ZigBeeDeviceShortCutVO) {
                        val to = shareBean.deviceMac+"@"+CommonMap.XMPPSERVERADDRESS
                        val currentMac = NetUtil.getMacAddress(activity).replace(":", "-").toLowerCase()
                        val longAddress = (deviceInfo as ZigBeeDeviceShortCutVO).longAddress
                        // The first '#' field of data is put after "alarm". For example, data
                        // "3#..." yields "...#alarm#3#en#...#unset%zigbee".
                        val allSendCMD = "wan_phone%$currentMac%${shareBean.devicePassword}%operate#minik_zigbee#$longAddress#alarm#${data.split("#")[0]}#en#opentime#openEn#closetime#closeEn#repart#unset%zigbee"
                        Smart2Thread(allSendCMD, to, activity, currentMac, null, shareBean, "", null, true).start()
                    } else {
                        MinaService(activity, shareBean, data.split("#")[0]).requestMina(MinaService.CMD_DELETE_TIMER)
                    }
                }
            } else {
                // If there is no local record, this returns before the waiting indicator is shown.
                val device= DeviceDao.getDeviceByMac(activity, mac) ?: return
                if (deviceInfo is ZigBeeDeviceShortCutVO) {
                    val to = device.mac+"@"+CommonMap.XMPPSERVERADDRESS
                    val currentMac = NetUtil.getMacAddress(activity).replace(":", "-").toLowerCase()
                    val longAddress = (deviceInfo as ZigBeeDeviceShortCutVO).longAddress
                    val allSendCMD = "wan_phone%$currentMac%${device.password}%operate#minik_zigbee#$longAddress#alarm#${data.split("#")[0]}#en#opentime#openEn#closetime#closeEn#repart#unset%zigbee"
                    Smart2Thread(allSendCMD, to, activity, currentMac, null, device, "", null).start()
                } else {
                    MinaService(activity, device, data.split("#")[0]).requestMina(MinaService.CMD_DELETE_TIMER)
                }
            }
            // The indicator stays up until onMinaResponse calls hideWaiting, or until the view's
            // timeout ends it.
            ivTimerList.showWaiting(10000)
        }

        // 设置某个定时的启用状态
        fun setTimerEnable (timerBean: TimerBean) {
            // The toString form is what onMinaResponse later merges with
            // addOrUpdateTimerToTimerList.
            mItemData = timerBean.toString()
            val mac = if (deviceInfo is ZigBeeDeviceShortCutVO) {
                (deviceInfo as ZigBeeDeviceShortCutVO).superDeviceMac
            } else {
                deviceInfo.shortcutMac
            }
            if (isShare) {
                val shareBean = RoomDatabaseOperation.getInstance(activity).shareDao().getById(deviceInfo.deviceCore.shareId)
                if (shareBean != null) {
                    ivTimerList.showWaiting(10000)
                    // Shared devices pass shareBean.deviceType as the second argument, while owned
                    // devices pass device.version.
                    val cmd = timerBean.toCMD(deviceInfo, shareBean.deviceType)
                    // Here the phone MAC is used as returned, without the ':' replacement and
                    // lowercasing done in deleteTimer.
                    val allSendCMD = "wan_phone%${NetUtil.getMacAddress(activity)}%${shareBean.devicePassword}%$cmd"
                    Log.d(TAG, "构建的定时CMD = $allSendCMD")
                    // Enable changes reuse CMD_ADD_TIMER, and their reply is matched by "#set" in
                    // onMinaResponse.
                    MinaService(activity, shareBean, allSendCMD).requestMina(MinaService.CMD_ADD_TIMER)
                }
            } else {
                val device= DeviceDao.getDeviceByMac(activity, mac)
                if (device != null) {
                    ivTimerList.showWaiting(10000)
                    val timerCMD = timerBean.toCMD(deviceInfo, device.version)
                    val allSendCMD = "wan_phone%${NetUtil.getMacAddress(activity)}%${device.password}%$timerCMD"
                    Log.d(TAG, "构建的定时CMD = $allSendCMD")
                    MinaService(activity, device, allSendCMD).requestMina(MinaService.CMD_ADD_TIMER)
                }
            }
        }

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Matches the TimerListActivity.ACT_CODE request code used in skipTimerSetting;
            // TimerSettingActivity.ACT_CODE is the result code the settings screen returns on success.
            if (requestCode == TimerListActivity.ACT_CODE && resultCode == TimerSettingActivity.ACT_CODE) {
                // A success result with no Intent throws here because of the `!!`.
                val vo = data!!.getSerializableExtra("device") as DeviceShortCutVO
                // Updating deviceInfo keeps later merges in onMinaResponse working on the edited
                // list.
                deviceInfo.timer = vo.timer
                ivTimerList.updateListData(TimerAndDelayUtil.getTimerList(vo.timer))
            }
        }

        /**
         * The view gets addDataToList once for the initial list and updateListData for every later
         * replacement. showWaiting and hideWaiting bracket each command.
         */
        interface IVTimerList {
            fun addDataToList(datas: ArrayList<TimerBean>)
            fun updateListData(datas: ArrayList<TimerBean>)
            fun showWaiting(timeOut: Int)
            fun hideWaiting()
        }

        fun registerEvent() {
            // The handler is registered by method name, so renaming onMinaResponse stops replies
            // from being delivered.
            EventBus.getDefault().register(this, "onMinaResponse", XmppConnectionEvent::class.java)
        }

        fun unregisterEvent() {
            EventBus.getDefault().unregister(this, XmppConnectionEvent::class.java)
        }

        fun onMinaResponse (event: XmppConnectionEvent) {
            Log.d(TAG, "请求返回：${event.msg}")
            // "#unset" is checked first, so a message containing both markers is treated as a
            // delete. mItemData holds only the latest operation, so overlapping requests apply
            // only the last item.
            if (event.msg.contains("#unset")) {
                val jsonStr = TimerAndDelayUtil.deleteTimerFromTimerList(mItemData, deviceInfo.timer)
                deviceInfo.timer  = jsonStr
                ivTimerList.updateListData(TimerAndDelayUtil.getTimerList(jsonStr))
            } else if (event.msg.contains("#set")){
                val jsonStr = TimerAndDelayUtil.addOrUpdateTimerToTimerList(mItemData, deviceInfo.timer)
                deviceInfo.timer  = jsonStr
                ivTimerList.updateListData(TimerAndDelayUtil.getTimerList(jsonStr))
            }
            // The indicator is hidden for every event, including ones that match neither marker.
            ivTimerList.hideWaiting()
        }
    }
