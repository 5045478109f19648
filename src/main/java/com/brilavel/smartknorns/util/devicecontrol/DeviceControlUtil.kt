/*
 * Decides whether a device is reachable on the local network, and sends light settings to devices.
 * LAN targets get the command over UDP, and WAN targets get it through a Smart2Thread with an XMPP
 * server address. The object is itself the message listener and timeout listener for its single
 * MinaHandler, and both of those callbacks only log. Messages handed to mHandler go to
 * DeviceControlHandlerCallback, which also only logs.
 */
package com.brilavel.smartknorns.util.devicecontrol

import android.content.Context
import android.os.Handler
import android.text.TextUtils

import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.commonutil.Smart2Thread
import com.brilavel.smartknorns.commonutil.UdpUtil
import com.brilavel.smartknorns.commonutil.WiFiUtil
import com.brilavel.smartknorns.commonutil.mina.MinaHandler
import com.brilavel.smartknorns.commonutil.mina.MinaListener
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.util.Log

import org.apache.mina.core.session.IoSession

object DeviceControlUtil : MinaListener, MinaResponseTimeOutListener {

    private const val TAG = "DeviceControlUtil"

    /**
     * Returns true only when two things hold: the value read for the "klight_lan#<mac>" key equals
     * the phone's current Wi-Fi BSSID, and the stored device has an ip. A null mac or a mac with
     * no device record gives false.
     */
    fun checkIsLan(context: Context, deviceMac: String?): Boolean {


        var isLan = false

        if (deviceMac == null) {
            return false
        }

        val deviceModel = DeviceDao.getDeviceByMac(context, deviceMac)
        if (deviceModel != null) {

            /**
             * 判断当前被控制的设备和当前手机所连接的是否处于同一个局域网内
             */
            LocalInfoUtil.getValueFromSP(context, "klight_lan#$deviceMac", "klight_lan#$deviceMac").let {

                // TextUtils.isEmpty treats a null ip the same as an empty one, so either makes the
                // result false.
                if (it == WiFiUtil(context).bssid && !TextUtils.isEmpty(deviceModel.ip)) {

                    isLan = true
                }
            }
            Log.d(TAG, "checkIsLan - 当前被控制的设备和当前手机所连接的是否处于同一个局域网内：${if (isLan) "是" else "不是"}")
        }
        return isLan
    }

    /**
     * Created once with this object as both listener and timeout listener, and shared by every WAN
     * send.
     */
    private val mMinaHandler: MinaHandler = MinaHandler(this, this)

    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that first touches
     * this object, and throws if that thread has none.
     */
    private val mHandler = Handler(DeviceControlHandlerCallback)


    /**
     * 灯设置 - 局域网和广域网
     *
     * macs 中含有逗号时走局域网（UDP），否则走广域网
     */
    fun lightSetConfig(context: Context, macs: String, pwd: String, set: String) {

        // For example, macs "A,B", pwd "p" and set "1" produce "lan_phone%A,B%p%set#1%klight",
        // while macs "A" produces the wan_phone form.
        val isLan = macs.contains(",")

        var cmd = ""
        if (isLan) {
            cmd = "lan_phone%$macs%$pwd%set#$set%klight"
        } else {
            cmd = "wan_phone%$macs%$pwd%set#$set%klight"
        }

        Log.d(TAG, "lightSetConfig - cmd = $cmd")

        if (isLan) {
            UdpUtil(cmd, context, "null", mHandler, macs)
        } else {
            // The device record may be null when macs, such as a comma-joined list, matches no
            // stored device.
            val server: String = macs + "@" + CommonMap.XMPPSERVERADDRESS
            val mac: String = NetUtil.getMacAddress(context)
            val model = DeviceDao.getDeviceByMac(context, macs)

            // Each WAN call starts its own thread.
            Smart2Thread(cmd, server, context, mac, mHandler, model, "", mMinaHandler).start()
        }
    }

    /**
     * Timeouts reported by mMinaHandler are only logged.
     */
    override fun doWhenTimeOut(session: IoSession?) {
        Log.d(TAG, "doWhenTimeOut")
    }

    override fun receiveMsg(msg: Any?) {
        Log.d(TAG, "receiveMsg $msg")
    }

}
