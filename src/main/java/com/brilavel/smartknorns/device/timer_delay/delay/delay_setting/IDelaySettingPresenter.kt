/*
 * Edits the delay setting of a single device. The constructor reads the device from the "device"
 * intent extra and gives the view its parsed delay. `saveOrUpdateDelay` keeps the chosen
 * `DelayBean`, shows a waiting dialog and sends a command through `MinaService`. The reply arrives
 * as an `XmppConnectionEvent` on `onMinaResponse`, so `registerEvent` must run before saving.
 * Success writes the saved delay back into the device and finishes the activity with it as the
 * result.
 */
package com.brilavel.smartknorns.device.timer_delay.delay.delay_setting

import android.content.Intent
import android.os.Handler
import com.brilavel.smartknorns.biz.MinaService
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.model.DeviceModel
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil
import com.brilavel.smartknorns.device.timer_delay.delay.DelayBean
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO
import com.brilavel.smartknorns.util.Log
import com.ixnera.utils.room_dao.RoomDatabaseOperation
import de.greenrobot.event.EventBus
import java.io.Serializable

/**
 * @desc p层
 */
class IDelaySettingPresenter(val activity:DelaySettingActivity,private val ivDelaySetting:IDelaySettingPresenter.IVDelaySetting){

    companion object {
        private const val TAG = "IDelaySettingPresenter"
    }

    private val deviceInfo:DeviceShortCutVO

    private lateinit var mDelayBean: DelayBean

    init {
        // The activity must be started with a `DeviceShortCutVO` under "device", or this non-null
        // cast throws during construction.
        deviceInfo = activity.intent.getSerializableExtra("device") as DeviceShortCutVO

        ivDelaySetting.initViewData(TimerAndDelayUtil.delayDataToDelayBean(deviceInfo.delay))
    }

    fun saveOrUpdateDelay(delayBean: DelayBean){
        val deviceMac:String
        // ZigBee devices are looked up by their superior device's mac, other devices by their own
        // shortcut mac; the value is only used in the non-shared branch.
        if (deviceInfo is ZigBeeDeviceShortCutVO)
            deviceMac = deviceInfo.getSuperDeviceMac()
        else
            deviceMac = deviceInfo.getShortcutMac()

        // Shared devices take the password and device type from the Room share record. Owned
        // devices take the password and version from `DeviceDao`. A missing record in either
        // branch returns silently, with no dialog and nothing sent.
        if (deviceInfo.getDeviceCore().isShareDevice()) {
            val share = RoomDatabaseOperation.getInstance(activity).shareDao().getById(deviceInfo.getDeviceCore().getShareId())
            if (share == null) {
                return
            }
            // Stored before sending so that `onMinaResponse` can write this delay into the device
            // once the reply arrives.
            mDelayBean = delayBean
            activity.showWaitingDialog(10000)
            // Command layout: "wan_phone%<phone mac>%<device password>%<delay command>".
            val defaultCmd = "wan_phone%" + NetUtil.getMacAddress(activity) + "%" + share.devicePassword + "%" + delayBean.toCMD(deviceInfo,share.deviceType)
            Log.d(TAG,"构建的延时CMD = "+defaultCmd)
            MinaService(activity, share, defaultCmd).requestMina(MinaService.CMD_ADD_TIMER)
        } else {
            val deviceModel:DeviceModel? = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (deviceModel != null) {

                mDelayBean = delayBean
                activity.showWaitingDialog(10000)
                val defaultCmd = "wan_phone%" + NetUtil.getMacAddress(activity)+ "%" + deviceModel.getPassword() + "%" + delayBean.toCMD(deviceInfo,deviceModel.getVersion())
                Log.d(TAG,"构建的延时CMD = "+defaultCmd)
                MinaService(activity, deviceModel, defaultCmd).requestMina(MinaService.CMD_ADD_TIMER)

            }
        }
    }

    interface IVDelaySetting{
        fun initViewData(data:DelayBean)
    }

    fun registerEvent() {
        // Binds `onMinaResponse` by name for `XmppConnectionEvent`; pair it with `unregisterEvent`
        // so the presenter stops receiving replies.
        EventBus.getDefault().register(this, "onMinaResponse", XmppConnectionEvent::class.java)
    }

    fun unregisterEvent() {
        EventBus.getDefault().unregister(this, XmppConnectionEvent::class.java)
    }

    fun onMinaResponse(event: XmppConnectionEvent) {
        activity.runOnUiThread({
            // The `Handler` is built inside `runOnUiThread`, so it posts to the main looper; the
            // reply is handled 500 ms later.
            Handler().postDelayed({
                try {
                    activity.hideWaitingDialog()
                    // A reply containing "cmdfailed" or "#power#" only hides the dialog; no result
                    // is set and the screen stays open.
                    if (event.msg.contains("cmdfailed")) return@postDelayed else if (event.msg.contains("#power#")) return@postDelayed else {

                        deviceInfo.setDelay(mDelayBean.toString())
                        val intent = Intent()
                        intent.putExtra("device", deviceInfo as Serializable)
                        // Result code DelaySettingActivity.ACT_CODE returns the updated device in the
                        // "device" extra.
                        activity.setResult(DelaySettingActivity.ACT_CODE, intent)
                        activity.finish()

                        Log.d(TAG,"设置延时返回数据 -> "+event.msg)
                    }
                } catch (ignored: Exception) {
                }
            }, 500)
        })
    }
}
