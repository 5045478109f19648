/*
 * Drives a timer-setting screen: it reads the device and a timer string from the launching intent,
 * turns them into a TimerBean and hands it to the view. saveTimer gives new timers a random id,
 * builds a command and sends it through MinaService, using either the shared-device record or the
 * local device record. Replies arrive as XmppConnectionEvent through EventBus, but only after
 * registerEvent. A reply containing "#set" merges mTimerBean into deviceInfo.timer, returns the
 * device as the activity result and finishes the screen.
 */
package com.brilavel.smartknorns.device.timer_delay.timer.timer_setting

import android.app.Activity
import android.content.Intent
import android.os.Handler
import com.brilavel.smartknorns.biz.MinaService
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil
import com.brilavel.smartknorns.device.timer_delay.timer.TimerBean
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO
import com.brilavel.smartknorns.util.Log
import com.ixnera.utils.room_dao.RoomDatabaseOperation
import de.greenrobot.event.EventBus
import java.io.Serializable

class ITimerSettingPresenter(val activity: Activity, val ivTimerSetting: IVTimerSetting) {

    interface IVTimerSetting {
        fun initViewData(timerBean: TimerBean, isAddTimer: Boolean)
        fun showWaiting(timeOut: Int)
        fun hideWaiting()
    }

    companion object {
        private val TAG = "ITimerSettingPresenter"
    }

    val deviceInfo: DeviceShortCutVO
    private val datas: String
    var mTimerBean: TimerBean
    var isShare = false
    init {
        deviceInfo = activity!!.getIntent().getSerializableExtra("device") as DeviceShortCutVO
        datas = activity!!.getIntent().getStringExtra("datas")
        mTimerBean = TimerAndDelayUtil.timerDataToTimerBean(datas)
        // The second argument is true only when the intent's timer string equals the empty string,
        // which the view receives as its add-timer flag.
        ivTimerSetting.initViewData(mTimerBean, datas == "")

        // Any exception leaves isShare false, so saveTimer then treats the device as a local one.
        try {
            isShare = deviceInfo.getDeviceCore().isShareDevice();
        }catch (e: Exception){

        }
    }

    fun saveTimer(timerBean: TimerBean) {
        // "-1" marks a timer with no id yet. The candidate is Math.round(random * 1022), in
        // 0..1022; for example, 0.5 gives 511. If the timer's text already exists in
        // deviceInfo.timer, the id is reset and the method recurses to draw again.
        if (timerBean.timerId == "-1") {
            timerBean.timerId = Math.round(Math.random() * 1022).toInt().toString()
            val b = TimerAndDelayUtil.checkTimerListExistCurrentData(timerBean.toString(),
                    deviceInfo.timer)
            if (b) {
                timerBean.timerId = "-1"
                saveTimer(timerBean)
                return
            }
        }
        // ZigBee devices are addressed through their superDeviceMac, all others through their
        // shortcut MAC.
        var deviceMac = if (deviceInfo is ZigBeeDeviceShortCutVO) {
            deviceInfo.superDeviceMac
        } else {
            deviceInfo.getShortcutMac()
        }

        // If the share record or the device record is not found, nothing is sent and no waiting
        // view is shown.
        if (isShare){
            val shareDevice = RoomDatabaseOperation.getInstance(activity).shareDao().getById(deviceInfo.getDeviceCore().shareId)
            if (shareDevice!=null){
                // Stored before sending so that onMinaResponse merges this exact timer once the
                // reply arrives.
                mTimerBean = timerBean
                ivTimerSetting.showWaiting(10000)
                val timerCmd = timerBean.toCMD(deviceInfo, shareDevice.deviceType)
                // The command is "wan_phone%", the phone MAC, the device password and the timer
                // command, joined by "%".
                val cmd = "wan_phone%" + NetUtil.getMacAddress(activity) + "%" + shareDevice.devicePassword + "%" + timerCmd
                Log.d(TAG, "构建的定时CMD = $timerCmd")
                MinaService(activity, shareDevice, cmd).requestMina(MinaService.CMD_ADD_TIMER)
            }
        }else{
            val deviceByMac = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (deviceByMac != null) {
                mTimerBean = timerBean
                ivTimerSetting.showWaiting(10000)

                // This branch passes the device version to toCMD, while the share branch passes
                // the share record's deviceType.
                val timerCmd = timerBean.toCMD(deviceInfo, deviceByMac.version)
                val cmd = "wan_phone%" + NetUtil.getMacAddress(activity) + "%" + deviceByMac.password + "%" + timerCmd
                Log.d(TAG, "构建的定时CMD = $timerCmd")
                MinaService(activity, deviceByMac, cmd).requestMina(MinaService.CMD_ADD_TIMER)
            }
        }

    }

    fun registerEvent() {
        EventBus.getDefault().register(this, "onMinaResponse", XmppConnectionEvent::class.java)
    }

    fun unregisterEvent() {
        EventBus.getDefault().unregister(this, XmppConnectionEvent::class.java)
    }

    /**
     * The check runs 500 ms after posting on the UI thread. Messages without "#set" are only
     * logged, so the waiting view stays up until its own timeout.
     */
    fun onMinaResponse(event: XmppConnectionEvent) {
        activity!!.runOnUiThread {
            Handler().postDelayed(
                    {
                        val cmd = event.msg
                        if (cmd.contains("#set")) {
                            ivTimerSetting.hideWaiting()
                            // The updated timer list is written back into deviceInfo and returned
                            // with result code TimerSettingActivity.ACT_CODE so the caller can refresh.
                            val s = TimerAndDelayUtil.addOrUpdateTimerToTimerList(mTimerBean.toString(), deviceInfo.timer)
                            deviceInfo.timer = s
                            val intent = Intent()
                            intent.putExtra("device", deviceInfo as Serializable)
                            activity.setResult(TimerSettingActivity.ACT_CODE, intent)
                            activity.finish()
                        }
                        Log.d(TAG, "设置定时返回数据 -> " + event.msg)
                    }, 500)
        }
    }
}
