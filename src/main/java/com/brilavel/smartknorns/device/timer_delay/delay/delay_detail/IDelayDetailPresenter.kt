/*
 * Drives the delay detail screen. It reads the device shortcut from the activity's intent and
 * parses its delay text into a DelayBean. When the text is empty, it opens the settings screen
 * instead. delayEnableSet sends a wan_phone command through MinaService. The reply comes back as
 * an XmppConnectionEvent to onMinaResponse, which hides the wait dialog and refreshes the view.
 * Replies only arrive between registerEvent and unregisterEvent.
 */
package com.brilavel.smartknorns.device.timer_delay.delay.delay_detail

import android.content.Intent

import com.brilavel.smartknorns.biz.MinaService
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil
import com.brilavel.smartknorns.device.timer_delay.delay.DelayBean
import com.brilavel.smartknorns.device.timer_delay.delay.delay_setting.DelaySettingActivity
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO
import com.brilavel.smartknorns.util.Log
import com.ixnera.utils.room_dao.RoomDatabaseOperation

import de.greenrobot.event.EventBus

class IDelayDetailPresenter(private val activity: DelayDetailActivity, private val ivDelayDetail: IVDelayDetail) {
    private var mDelayBean: DelayBean
    /**
     * The intent must carry a "device" extra of this type, or the cast throws during construction.
     */
    private val deviceInfo: DeviceShortCutVO = activity.intent.getSerializableExtra("device") as DeviceShortCutVO


    init {
        // An empty delay gets a default bean built from "" and opens the settings screen. This
        // detail activity is then finished.
        if (deviceInfo.delay == "") {
            mDelayBean = TimerAndDelayUtil.delayDataToDelayBean("")
            deviceInfo.delay = mDelayBean.toString()
            skipDelaySetting(mDelayBean)
            this.activity.finish()
        } else {
            mDelayBean = TimerAndDelayUtil.delayDataToDelayBean(deviceInfo.delay)
        }

    }

    /**
     * 进入延时设置
     * @param delayBean
     */
    fun skipDelaySetting(delayBean: DelayBean) {
        this.mDelayBean = delayBean
        // Keeps the shortcut's delay text in step, so the settings screen receives the current
        // bean inside the "device" extra.
        this.deviceInfo.delay = delayBean.toString()
        val intent = Intent(activity, DelaySettingActivity::class.java)
        intent.putExtra("device", deviceInfo)
        activity.startActivityForResult(intent, DelayDetailActivity.ACT_CODE)
    }

    /**
     * 延时开启关闭
     * @param delayBean
     */

    fun delayEnableSet(delayBean: DelayBean) {
        // A ZigBee shortcut is looked up by its parent device's MAC, and other shortcuts by their
        // own MAC. Only the non-shared branch uses this value.
        val super_mac = if (deviceInfo is ZigBeeDeviceShortCutVO) deviceInfo.superDeviceMac else deviceInfo.shortcutMac
        // A shared device takes its password and type from the share record. If there is no
        // record, nothing is sent and no dialog is shown.
        if (deviceInfo.deviceCore.isShareDevice) {
            val share = RoomDatabaseOperation.getInstance(activity).shareDao().getById(deviceInfo.deviceCore.shareId)
            if (share == null) {
                return
            }
            // Stored before sending, so onMinaResponse judges the reply by the new enable flag.
            mDelayBean = delayBean
            activity.showWaitingDialog(10000)
            // The message has the form "wan_phone%<phone MAC>%<device password>%<toCMD text>",
            // with the share's deviceType passed as the type.
            val msg = "wan_phone%" + NetUtil.getMacAddress(activity) + "%" + share.devicePassword + "%" + delayBean.toCMD(deviceInfo, share.deviceType)
            Log.d(TAG, "构建的延时CMD = " + msg)
            MinaService(activity, share, msg).requestMina(MinaService.CMD_ADD_TIMER)

        } else {
            // An owned device is found by MAC. If no row exists, the call does nothing.
            val deviceModel = DeviceDao.getDeviceByMac(activity, super_mac)
            if (deviceModel != null) {
                this.mDelayBean = delayBean
                activity.showWaitingDialog(10000)
                val msg = "wan_phone%" + NetUtil.getMacAddress(activity) + "%" + deviceModel.password + "%" + delayBean.toCMD(deviceInfo, deviceModel.version)
                Log.d(TAG, "构建的延时CMD = " + msg)
                MinaService(activity, deviceModel, msg).requestMina(MinaService.CMD_ADD_TIMER)
            }

        }
    }

    fun registerEvent() {
        // onMinaResponse is registered by method name. The view is filled with the current bean
        // only after registration.
        EventBus.getDefault().register(this, "onMinaResponse", XmppConnectionEvent::class.java)
        ivDelayDetail.initViewData(mDelayBean)
    }

    fun unregisterEvent() {
        EventBus.getDefault().unregister(this, XmppConnectionEvent::class.java)
    }

    /**
     * 发送cmd收到返回数据，刷新界面
     */
    fun onMinaResponse(event: XmppConnectionEvent) {
        // The dialog is hidden for every event, including failures.
        activity.hideWaitingDialog()
        // Replies containing "cmdfailed" or "#power#" leave the view unchanged.
        if (!event.msg.contains("cmdfailed") && !event.msg.contains("#power#")) {
            // The view change runs on the UI thread. It is dropped if the activity is finishing by
            // then.
            activity.runOnUiThread {
                if (activity.isFinishing) {
                    return@runOnUiThread
                }
                // An enabled bean is shown in full, and a disabled one closes the delay display.
                if (mDelayBean.delayEnable)
                    ivDelayDetail.initViewData(mDelayBean)
                else
                    ivDelayDetail.closeDelay()
            }
            Log.d(TAG, "设置延时返回数据 -> " + event.msg)
        }
    }


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // DelayDetailActivity.ACT_CODE is the request code used in skipDelaySetting and
        // DelaySettingActivity.ACT_CODE the setting screen's save result; other results are ignored.
        if (requestCode == DelayDetailActivity.ACT_CODE && resultCode == DelaySettingActivity.ACT_CODE) {
            val device = data!!.getSerializableExtra("device") as DeviceShortCutVO
            // The returned delay text replaces the local copy and is parsed again for display.
            deviceInfo.delay = device.delay
            val delayBean = TimerAndDelayUtil.delayDataToDelayBean(device.delay)
            ivDelayDetail.initViewData(delayBean)

        }

    }


    /**
     * Implemented by the screen. initViewData shows a bean, and closeDelay shows the delay as
     * switched off.
     */
    interface IVDelayDetail {

        fun initViewData(delayBean: DelayBean)

        fun closeDelay()
    }

    companion object {
        private val TAG = "IDelayDetailPresenter"
    }
}
