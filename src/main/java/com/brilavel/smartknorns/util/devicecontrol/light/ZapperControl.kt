/*
 * Drives a lamp with a UV switch and a mosquito-kill counter, for one device or a comma-separated
 * group. Builders turn MAC, password and a verb into %-separated commands; setters send them by
 * UdpUtil for groups, by Smart1Thread to the LAN IP, or by Smart2Thread through the XMPP server,
 * using the share record found by shareId when isShare is set. Status is parsed into
 * SharedPreferences named SP_ZAPPER_INFO plus the shared saveId, and mode setters edit a stored
 * ModeConfig, copy it into scratch fields and rebuild the config string. setBaseControlCMD must
 * come first. Replies reach handleMessage, receiveMsg and XmppConnectionEvent, then
 * responseListener.
 */
package com.brilavel.smartknorns.util.devicecontrol.light

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.brilavel.smartknorns.activity.DeviceDetailActivity
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.commonutil.Smart1Thread
import com.brilavel.smartknorns.commonutil.Smart2GetInfoUtil
import com.brilavel.smartknorns.commonutil.Smart2Thread
import com.brilavel.smartknorns.commonutil.UdpUtil
import com.brilavel.smartknorns.commonutil.mina.MinaHandler
import com.brilavel.smartknorns.commonutil.mina.MinaListener
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.model.DeviceInfoModel
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.NumberUtil
import com.brilavel.smartknorns.util.SharedPreferenceUtil
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.util.TimeUtil.TimerTask
import com.brilavel.smartknorns.util.devicecontrol.BaseControl
import com.brilavel.smartknorns.util.devicecontrol.DeviceControlUtil
import com.valvato.smartplugcronus.R
import com.ixnera.utils.room_dao.RoomDatabaseOperation

import de.greenrobot.event.EventBus

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

import kotlin.math.abs

import org.apache.mina.core.session.IoSession

/**
 * 灭蚊灯控制
 */
class ZapperControl(private val activity: Activity, private val isShare: Boolean, private val shareId: Int, private val responseListener: OnIlluminationResultListener?) : BaseControl(), Handler.Callback, MinaListener, MinaResponseTimeOutListener {
    /**
     * Set only by setBaseControlCMD. Group paths skip the device lookup and checkIsLan, send
     * through UdpUtil, and always use the lan_phone head with deviceMac as sender.
     * checkIlluminationTimer and stopIlluminationTimerCheck return at once for groups.
     */
    private var mIsGroup: Boolean = false // 是否为群组控制
    /**
     * This field and color, w, param and smooth below are scratch copies of one ModeConfig.
     * setIlluminationMode and saveModeConfigToLocal fill them and buildConfigCmd reads them, so
     * they must be assigned before any buildSetCmd call in the same step.
     */
    private var mode: Int = 0
    private var color: Int = 0
    private var w: Int = 0
    private var param: Float = 0F
    /**
     * Holds true when ModeConfig.smooth is 0; buildConfigCmd turns true back into flag 0, so the
     * number written to the device equals the ModeConfig value (0 stays 0, 1 stays 1).
     */
    private var smooth: Boolean = false
    /**
     * Built with this as callback, so every message lands in handleMessage: the poll ticks for
     * HANDLER_CHECK_MODE and HANDLER_CHECK_TIMER and LAN or UDP replies carried as a String in
     * obj. Handler(Callback) binds to the Looper of the constructing thread, so the class must be
     * created on a thread that has one.
     */
    private var mLanHandler: Handler = Handler(this) // 用于接收UDP数据和消息的传递
    /**
     * Receives this twice, as MinaListener and as timeout listener, so Smart2Thread replies arrive
     * in receiveMsg.
     */
    private var mWanHandler: MinaHandler = MinaHandler(this, this) // 用于接收Mina返回的数据
    /**
     * Raw text of the last timer reply, kept whole so prepareTimerData can hand it to
     * Smart2GetInfoUtil later.
     */
    private var mTimerAndDelayTaskCmd: String = "" // 存储设备返回的定时任务和延时任务的数据
    /**
     * Becomes true on the first timer reply in receiveMsg and is never reset; until then
     * getTimerAndDelayMinaData and prepareTimerData return null.
     */
    private var mIsGetTimerAndDelayTaskData: Boolean = false // 用来标识是否获取到了定时任务和延时任务的数据

    /**
     * 设置基础控制参数
     *
     * @param deviceMac 要控制的设备（管理MAC 组MAC）
     * @param devicePwd 设备密码
     * @param isLan 是否局域网
     */
    fun setBaseControlCMD(deviceMac: String, devicePwd: String, isLan: Boolean): ZapperControl {
        // Every builder reads deviceMac and devicePwd, so this must run first. The isLan value
        // given here is used unchanged by buildCheckCmd and the polls in handleMessage; the
        // single-device setters overwrite it through checkIsLan before building.
        this.deviceMac = deviceMac
        this.devicePwd = devicePwd
        setIsLan(isLan)
        // Any comma marks a group, e.g. "AA,BB" gives true and "AA" gives false.
        mIsGroup = deviceMac.contains(",")
        return this
    }

    /**
     * 生成查询设备状态的指令
     */
    fun buildCheckCmd(): String {
        // The sender slot here is always deviceMac, unlike the switch and set builders that put
        // the phone's MAC there on the WAN route. Example with isLan() false for one device:
        // "wan_phone%<mac>%<pwd>%check%zapper_req".
        return (if (mIsGroup || isLan()) "lan_phone" else "wan_phone") +
                "%" + deviceMac + // 设备MAC
                "%" + devicePwd + // 设备密码
                "%check" +
                "%zapper_req"
    }

    /**
     * 解析灯泡的数据
     * 数据格式：头%设备mac%密码%灯泡开关状态&紫外线状态&模式1&模式2&模式3&流光参数&当前模式（局域网数据前两项以#分隔）
     */
    fun parseDataAndSave(saveId: String, backData: String) {
        // saveId is set before parsing, so every later preference access by any instance goes to
        // this device's file even when the parse below fails.
        ZapperControl.saveId = saveId
        // An index error here or inside saveStatus is only printed by the catch below; keys that
        // saveStatus wrote before the failure stay saved and the caller is not told.
        try {
            // Example LAN content (fourth %-field) "open#close&m1&m2&m3&s&c": the separator is
            // "#", status is "open", field one is "close&m1" cut at "&" to "close", and the modes
            // start after 4 + 5 + 2 = 11 characters, giving m1, m2, m3, s, c. A WAN reply uses "&"
            // between the first two items, and the same offset fits because each separator is one
            // character.
            val dataArray = backData.split("%")
            val content = dataArray[3]
            val separator = if (dataArray[0].startsWith("lan")) "#" else "&"
            val status = content.split(separator)[0]
            val uvStatus = content.split(separator)[1].split("&")[0]
            val modes = content.substring(status.length + uvStatus.length + 2, content.length).split("&")
            val spName = SP_ZAPPER_INFO + saveId // SharedPreference中的名称
            Log.d(TAG, "parseDataAndSave - spName = " + spName)
            saveStatus(spName, status, uvStatus, modes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 解析灯泡的数据
     * 数据格式：灯泡开关状态&紫外线状态&模式1&模式2&模式3&流光参数&当前模式
     */
    fun parseNewDataAndSave(saveId: String, backData: String) {
        // Same steps as parseDataAndSave but for a bare content string with "&" everywhere, e.g.
        // "open&close&m1&m2&m3&s&c" gives status open, uvStatus close and modes from offset 4 + 5
        // + 2 = 11.
        ZapperControl.saveId = saveId
        try {
            val status = backData.split("&")[0]
            val uvStatus = backData.split("&")[1]
            val modes = backData.substring(status.length + uvStatus.length + 2, backData.length).split("&")
            val spName = SP_ZAPPER_INFO + saveId // SharedPreference中的名称
            Log.d(TAG, "parseDataAndSave - spName = " + spName)
            saveStatus(spName, status, uvStatus, modes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 保存各种状态
     */
    private fun saveStatus(spName: String, zapperOpen: String, uvOpen: String, mode: List<String>) {
        // Only the exact text "open" counts as on. The five mode entries go to mode_1, mode_2,
        // mode_3, mode_5 and current_mode; mode_4 is not written here. The fourth entry gets
        // "0#0#0#1#" in front so localModeToCMD finds it again at "#" positions 4 and 5, e.g.
        // "4,20#0" is stored as "0#0#0#1#4,20#0".
        SharedPreferenceUtil.saveBoolean(activity, spName, SP_ZAPPER_OPEN, zapperOpen == "open")
        SharedPreferenceUtil.saveBoolean(activity, spName, SP_UV_OPEN, uvOpen == "open")
        SharedPreferenceUtil.saveString(activity, spName, "mode_1", mode[0])
        SharedPreferenceUtil.saveString(activity, spName, "mode_2", mode[1])
        SharedPreferenceUtil.saveString(activity, spName, "mode_3", mode[2])
        SharedPreferenceUtil.saveString(activity, spName, "mode_5", "0#0#0#1#" + mode[3])
        SharedPreferenceUtil.saveString(activity, spName, "current_mode", mode[4])
    }

    /**
     * 设置紫外线开关状态
     *
     * @param isOpen true 打开 false 关闭
     */
    fun setZapperUVSwitchStatus(isOpen: Boolean) {
        // Groups save the new state and send over UDP at once with no device check;
        // buildUVOpenOrCloseCmd uses the lan head and deviceMac for groups whatever isLan() says.
        if (mIsGroup) {
            SharedPreferenceUtil.saveBoolean(activity, SP_ZAPPER_INFO + saveId, SP_UV_OPEN, isOpen)
            val cmd = buildUVOpenOrCloseCmd(isOpen)
            Log.d(TAG, "setZapperUVSwitchStatus - cmd = " + hidePwd(cmd))
            UdpUtil(cmd, activity, "", mLanHandler, deviceMac)
        } else {
            // A single device needs its local row unless isShare is set, in which case the share
            // record found by shareId supplies the IP or routing instead.
            val deviceModel = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (deviceModel == null && !isShare) { // 非共享设备设备无效直接返回
                return
            }
            // Refreshed before building, because buildUVOpenOrCloseCmd picks head and sender from
            // isLan(); building first could pair a WAN head with a LAN route.
            setIsLan(DeviceControlUtil.checkIsLan(activity, deviceMac))
            // The preference is written before sending, so getZapperIsOpen reports the requested
            // state whether or not the device answers; a missing share record later skips the send
            // but keeps this value.
            SharedPreferenceUtil.saveBoolean(activity, SP_ZAPPER_INFO + saveId, SP_UV_OPEN, isOpen)
            val cmd = buildUVOpenOrCloseCmd(isOpen)
            Log.d(TAG, "setZapperUVSwitchStatus - cmd = " + hidePwd(cmd))
            // LAN sends go to the stored IP on CommonMap.LANPORT through Smart1Thread, with
            // replies on mLanHandler. WAN sends go through Smart2Thread to
            // deviceMac@XMPPSERVERADDRESS with mWanHandler for Mina replies; the share form passes
            // the share record and a trailing true.
            if (isLan()) {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, shareModel.ip, true).start()
                    }
                } else {
                    Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, deviceModel!!.ip, true).start()
                }
            } else {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, shareModel, "", mWanHandler, true).start()
                    }
                } else {
                    Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, deviceModel!!, "", mWanHandler).start()
                }
            }
        }
    }


    /**
     * 获取灯泡的开关状态
     */
    fun getIlluminationIsOpen(): Boolean {
        // Reads the SP_ZAPPER_OPEN key under the current saveId, so it reflects the last parsed
        // status or requested switch, not a live device query.
        return SharedPreferenceUtil.getBoolean(activity, SP_ZAPPER_INFO + saveId, SP_ZAPPER_OPEN)
    }

    /**
     * 获取紫外线的开关状态
     */
    fun getZapperIsOpen(): Boolean {
        // Reads SP_UV_OPEN under the current saveId, the key written by saveStatus and
        // setZapperUVSwitchStatus.
        return SharedPreferenceUtil.getBoolean(activity, SP_ZAPPER_INFO + saveId, SP_UV_OPEN)
    }


    /**
     * 获取灭蚊灯的信息
     */
    fun getZapperCount() {
        // Always sent by Smart2Thread to the getMosquitoKillInfo sub-address, whatever isLan()
        // says, with today's date in yyyy-MM-dd after "check#". The reply reaches receiveMsg as
        // getMosquitoKillInfo_rsp and is reported through onMosquitoKillInfoResponse. With neither
        // a device row nor a share record, nothing is sent.
        val dateStr = TimeUtil.long2String(System.currentTimeMillis(), "yyyy-MM-dd") // 格式化当前时间
        val cmd = "wan_phone%" + deviceMac + "%" + devicePwd + "%check#" + dateStr + "%getMosquitoKillInfo_req"
        if (isShare) {
            val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
            if (shareModel != null) {
                Smart2Thread(cmd, deviceMac + "@getMosquitoKillInfo." + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, shareModel, "getMosquitoKillInfo", mWanHandler, true).start()
            }
        } else {
            val deviceModel = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (deviceModel != null) {
                Smart2Thread(cmd, deviceMac + "@getMosquitoKillInfo." + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, deviceModel, "getMosquitoKillInfo", mWanHandler).start()
            }
        }
    }

    /**
     * 清除灭蚊灯的信息
     */
    fun clearZapperCount() {
        // Same WAN-only path as getZapperCount with the clear verb; receiveMsg answers a
        // clearMosquitoKillCount_rsp reply with onClearMosquitoKillCountResponse and reads no data
        // from it.
        val cmd = "wan_phone%" + deviceMac + "%" + devicePwd + "%clear%clearMosquitoKillCount_req"
        if (isShare) {
            val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
            if (shareModel != null) {
                Smart2Thread(cmd, deviceMac + "@clearMosquitoKillCount." + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, shareModel, "clearMosquitoKillCount", mWanHandler, true).start()
            }
        } else {
            val deviceModel = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (deviceModel != null) {
                Smart2Thread(cmd, deviceMac + "@clearMosquitoKillCount." + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, deviceModel, "clearMosquitoKillCount", mWanHandler).start()
            }
        }
    }


    /**
     * 生成紫外线开关指令
     *
     * @param isOpen true 打开 false 关闭
     */
    private fun buildUVOpenOrCloseCmd(isOpen: Boolean): String {
        // Example for one device on WAN with isOpen true: "wan_phone%<phone
        // MAC>%<pwd>%open%uv_req". On LAN or for a group the head is lan_phone and the sender is
        // deviceMac.
        val head = if (mIsGroup || isLan()) "lan_phone" else "wan_phone"
        val content = if (isOpen) "open" else "close"
        val from = if (mIsGroup) deviceMac else if (isLan()) deviceMac else NetUtil.getMacAddress(activity) // 组控制或局域网时使用设备MAC，否则使用本机MAC
        return "$head%$from%$devicePwd%$content%uv_req"
    }


    /**
     * 生成定时和延时任务的查询指令
     */
    private fun buildTimerCmd(): String {
        // Always the wan_phone head and the device MAC; handleMessage sends it only through
        // Smart2Thread to the timetask sub-address, and receiveMsg recognizes the answer by
        // wan_server, tack and check.
        return "wan_phone" +
                "%" + deviceMac + // 设备MAC
                "%" + devicePwd + // 设备密码
                "%check" +
                "#relay" +
                "%timer"
    }


    /**
     * 返回灭蚊灯的定时和延时任务指令，如果之前没有获取到返回null
     */
    fun getTimerAndDelayMinaData(): String? {
        // Hands back the whole raw last timer reply, not a parsed form.
        return if (mIsGetTimerAndDelayTaskData) {
            mTimerAndDelayTaskCmd
        } else {
            null
        }
    }

    /**
     * 根据获取到的定时任务数据解析设备信息，并过滤掉含特定编号的任务
     */
    fun prepareTimerData(): DeviceInfoModel? {
        if (mIsGetTimerAndDelayTaskData) {
            // The head passed to getSmart2Info carries the phone MAC. version comes from the
            // device row or, for shares, from the share record's deviceType, and is 0 when either
            // lookup finds nothing.
            val head = "wan_phone%" + NetUtil.getMacAddress(activity) + "%" + devicePwd + "%"
            val version = if (!isShare) {
                DeviceDao.getDeviceByMac(activity, deviceMac)?.version ?: 0
            } else {
                RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)?.deviceType ?: 0
            }
            val deviceInfo = Smart2GetInfoUtil.getSmart2Info(activity, mTimerAndDelayTaskCmd, deviceMac, devicePwd, head, false, version)
            if (deviceInfo != null) {
                // The static fields of DeviceDetailActivity are overwritten here; the returned
                // deviceInfo keeps its own list, while the static list is replaced by a filtered
                // copy below.
                DeviceDetailActivity.timeLength = deviceInfo.timerListLength
                DeviceDetailActivity.timeList = deviceInfo.timerList
                val list = ArrayList<String>()
                val timeList = DeviceDetailActivity.timeList
                // Nulls and entries containing any of the seven listed #tags# are dropped, then
                // timeLength is reset to what remains; e.g. five entries with one tagged leave
                // four.
                for (i in 0 until timeList.size) {
                    val item = DeviceDetailActivity.timeList[i]
                    if (item != null
                            && !item.contains("#1024#")
                            && !item.contains("#1025#")
                            && !item.contains("#1125#")
                            && !item.contains("#1225#")
                            && !item.contains("#1029#")
                            && !item.contains("#1129#")
                            && !item.contains("#2000#")) {
                        list.add(item)
                    }
                }
                DeviceDetailActivity.timeList = list.toTypedArray()
                DeviceDetailActivity.timeLength = DeviceDetailActivity.timeList.size
            }
            return deviceInfo
        }
        return null
    }

    /**
     * 查询设备固件信息
     */
    fun checkDeviceFirmwareInfo(deviceFirmwareInfoListener: DeviceVersionInfo.GetDeviceVersionInfoListener) {
        // Delegates to the DeviceVersionInfo singleton with the share flags; the result arrives
        // only through the given listener.
        DeviceVersionInfo.getInstance().getDeviceVersionInfo(activity, isShare, deviceMac, shareId, deviceFirmwareInfoListener)
    }

    /**
     * 根据给定的模式配置生成设置指令
     *
     * @param configMode 模式配置
     */
    private fun buildSetCmd(configMode: String): String {
        // Wraps a ready config string. Example for a group: "lan_phone%<mac
        // list>%<pwd>%set#255#0#0#50#4,0#0%klight". For one device on WAN the sender becomes the
        // phone's MAC.
        return (if (mIsGroup || isLan()) "lan_phone" else "wan_phone") +
                "%" + (if (mIsGroup) deviceMac else if (isLan()) deviceMac else NetUtil.getMacAddress(activity)) + // 设备MAC
                "%" + devicePwd +
                "%set" +
                "#" + configMode +
                "%klight"
    }

    /**
     * 日志中隐藏设备密码
     */
    private fun hidePwd(cmd: String): String {
        // Masks each occurrence of the password text in a copy used for logs; the sent command is
        // untouched. Example with password p: "lan_phone%M%p%open%uv_req" is logged as
        // "lan_phone%M%******%open%uv_req". A null or empty password leaves the text as is.
        val pwd = devicePwd
        return if (pwd.isNullOrEmpty()) cmd else cmd.replace(pwd, "******")
    }

    companion object {
        private const val TAG = "ZapperControl"
        /**
         * Public prefix of every preference file this class uses; the full name appends saveId.
         */
        const val SP_ZAPPER_INFO = "light_zapper_info_"
        private const val SP_ZAPPER_OPEN = "is_open"
        private const val SP_UV_OPEN = "uv_is_open"
        /**
         * Message codes for the two poll chains in handleMessage; a message with any other what is
         * treated as a reply carrying a String in obj.
         */
        const val HANDLER_CHECK_MODE = 5201
        const val HANDLER_CHECK_TIMER = 5202
        /**
         * Mode numbers are used as the suffix of the mode_N, operation_bright_N and
         * operation_degree_N keys and written into the mode slot of the config string.
         * getModeConfig parses MODE_STREAM apart from the rest and gives MODE_MUSIC smooth 0.
         */
        const val MODE_SUN = 1
        const val MODE_COLOR = 2
        const val MODE_SLEEP = 3
        const val MODE_MUSIC = 4
        const val MODE_STREAM = 5
        /**
         * Companion state shared by every instance: set only by the two parse methods and used in
         * every preference file name, so a parse in one instance redirects another's reads and
         * writes. Empty until the first parse.
         */
        @JvmField
        var saveId = ""
    }

    /**
     * 根据本地保存的模式数据构成灯泡开关返回的数据
     *
     * @param mode               当前模式
     * @param status             灯泡的开关状态
     * @param zapperSwitchStatus 紫外线的开关状态
     * @return 到设备的数据，数据不完整时返回空字符串
     */
    fun localModeToCMD(mode: Int, status: String, zapperSwitchStatus: String): String {
        // Any status text containing "open" counts as open. Example: stored mode_5
        // "0#0#0#1#4,20#0" splits into six parts, so the stream slot becomes "4,20#0"; with fewer
        // than six parts the method returns an empty string. The result follows the layout
        // parseNewDataAndSave reads, ending with the given mode.
        val lightStatus = if (status.contains("open")) "open" else "close"
        val zapperStatus = if (zapperSwitchStatus.contains("open")) "open" else "close"
        val spName = SP_ZAPPER_INFO + saveId
        val mode1 = SharedPreferenceUtil.getString(activity, spName, "mode_1")
        val mode2 = SharedPreferenceUtil.getString(activity, spName, "mode_2")
        val mode3 = SharedPreferenceUtil.getString(activity, spName, "mode_3")
        val mode5 = SharedPreferenceUtil.getString(activity, spName, "mode_5")
        val streamArray = mode5.split("#")
        if (streamArray.size > 5) {
            return "$lightStatus&$zapperStatus&$mode1&$mode2&$mode3&${streamArray[4]}#${streamArray[5]}&$mode"
        } else {
            return ""
        }
    }

    /**
     * 根据模式获取操作的亮度和角度
     * @param mode 模式
     */
    fun getOperationBrightAndDegreeByMode(mode: Int): FloatArray {
        // Returns a two-element array [brightness, degree] from the keys that
        // setIlluminationColorAndBright writes. An empty value falls back to 50 and 3.14; a
        // non-numeric value throws from toFloat, which nothing here catches.
        var result = floatArrayOf()
        result += SharedPreferenceUtil.getString(activity, SP_ZAPPER_INFO + saveId, "operation_bright_" + mode)
                .let {
                    if (it == "")
                        50F
                    else
                        it.toFloat()
                }
        result += SharedPreferenceUtil.getString(activity, SP_ZAPPER_INFO + saveId, "operation_degree_" + mode)
                .let {
                    if (it == "")
                        3.14F
                    else
                        it.toFloat()
                }
        return result
    }

    /**
     * Mutable so a setter can change one field and save the rest unchanged. smooth is 0 or 1 and
     * is written into the config string as is.
     */
    data class ModeConfig(var isOpen: Boolean, var color: Int, var w: Int, var mode: Int, var param: Float, var smooth: Int)

    /**
     * Reads mode_N and the lamp switch. For MODE_STREAM the param is the text after the first
     * comma up to the next "#", e.g. "0#0#0#0#5,20.0#1" gives 20.0. Any parse error falls through
     * to the default at the end: off, 0xFFFFFF, w 1, param 0, smooth 1.
     */
    fun getModeConfig(mode: Int): ModeConfig {
        try {
            val spName = SP_ZAPPER_INFO + saveId
            val modeData = SharedPreferenceUtil.getString(activity, spName, "mode_" + mode)
            val lampOpen = SharedPreferenceUtil.getBoolean(activity, spName, SP_ZAPPER_OPEN)
            if (mode == MODE_STREAM) {
                val param = modeData.split(",")[1].split("#")[0].toFloat()
                return ModeConfig(lampOpen, 0, 0, mode, param, 1)
            } else {
                // 将modeData拆分为数组 {r g b w mode,param smooth}
                val dataArray = modeData.split("#")
                // Example "255#128#0#50#4,3.5#0": r 255, g 128, b 0, w 50, param 3.5. A channel
                // outside 0..255 becomes 255, so -3 and 300 both give 255. The stored smooth flag
                // is not read; smooth comes from the mode.
                var r = dataArray[0].toInt()
                r = if (r < 0 || 255 < r) 255 else r
                var g = dataArray[1].toInt()
                g = if (g < 0 || 255 < g) 255 else g
                var b = dataArray[2].toInt()
                b = if (b < 0 || 255 < b) 255 else b
                val color = Color.rgb(r, g, b) // 获取设备上传的灯泡的颜色数据
                // w is not capped here; buildConfigCmd caps it at 255 when a config is built.
                val w = dataArray[3].toInt() // 获取灯泡的亮度数据
                var param = 0F
                val content = dataArray[4].split(",")
                // A missing or bad param after the comma leaves param 0 without failing the whole
                // read.
                try {
                    param = content[1].toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Log.d(TAG, "getModeConfig - r = $r g = $g b = $b w = $w param = $param")
                val smooth = if (mode == MODE_MUSIC) 0 else 1
                return ModeConfig(lampOpen, color, w, mode, param, smooth)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ModeConfig(false, 0xFFFFFF, 1, mode, 0F, 1)
    }

    /**
     * 灯泡的开关状态改变：参数1：要设置的状态
     */
    fun setIlluminationIsOpen(isOpen: Boolean) {
        SharedPreferenceUtil.saveBoolean(activity, SP_ZAPPER_INFO + saveId, SP_UV_OPEN, isOpen)
        // Groups save and send over UDP at once. Single devices are checked, refreshed with
        // checkIsLan and routed as in setZapperUVSwitchStatus, with buildOpenOrCloseCmd ending in
        // klight instead of uv_req.
        if (mIsGroup) { // 组配置,模式发送
            SharedPreferenceUtil.saveBoolean(activity, SP_ZAPPER_INFO + saveId, SP_ZAPPER_OPEN, isOpen)
            val cmd = buildOpenOrCloseCmd(isOpen)
            Log.d(TAG, "setIlluminationIsOpen - cmd = ${hidePwd(cmd)}")
            UdpUtil(cmd, activity, "", mLanHandler, deviceMac)
        } else {
            val deviceModel = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (deviceModel == null && !isShare) { // 非共享设备设备无效直接返回
                return
            }
            setIsLan(DeviceControlUtil.checkIsLan(activity, deviceMac))
            SharedPreferenceUtil.saveBoolean(activity, SP_ZAPPER_INFO + saveId, SP_ZAPPER_OPEN, isOpen)
            val cmd = buildOpenOrCloseCmd(isOpen)
            Log.d(TAG, "setIlluminationIsOpen - cmd = ${hidePwd(cmd)}")
            if (isLan()) {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, shareModel.ip, true).start()
                    }
                } else {
                    Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, deviceModel!!.ip, true).start()
                }
            } else {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, shareModel, "", mWanHandler, true).start()
                    }
                } else {
                    Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, deviceModel!!, "", mWanHandler).start()
                }
            }
        }
    }

    /**
     * 设置灯泡的模式
     */
    fun setIlluminationMode(mode: Int) {
        if (mIsGroup) { // 组配置,模式发送
            // Loads the stored ModeConfig and copies it into the scratch fields, so buildConfigCmd
            // sends exactly what is stored for that mode; nothing is saved here.
            var modeConfig = getModeConfig(mode)
            this.color = modeConfig.color
            this.w = modeConfig.w
            this.mode = modeConfig.mode
            this.param = modeConfig.param
            this.smooth = modeConfig.smooth == 0
            val cmd = buildSetCmd(buildConfigCmd())
            UdpUtil(cmd, activity, "", mLanHandler, deviceMac)
        } else {
            val deviceModel = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (deviceModel == null && !isShare) { // 非共享设备设备无效直接返回
                return
            }
            // checkIsLan runs before the scratch fields are used, since buildSetCmd reads isLan()
            // for head and sender.
            setIsLan(DeviceControlUtil.checkIsLan(activity, deviceMac))
            val modeConfig = getModeConfig(mode)
            this.color = modeConfig.color
            this.w = modeConfig.w
            this.mode = modeConfig.mode
            this.param = modeConfig.param
            this.smooth = modeConfig.smooth == 0
            val configCmd = buildConfigCmd()
            if (configCmd != "") {
                val cmd = buildSetCmd(configCmd)
                Log.d(TAG, "setIlluminationMode - cmd = ${hidePwd(cmd)}")
                if (isLan()) {
                    if (isShare) {
                        val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                        if (shareModel != null) {
                            Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, shareModel.ip, true).start()
                        }
                    } else {
                        Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, deviceModel!!.ip, true).start()
                    }
                } else {
                    if (isShare) {
                        val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                        if (shareModel != null) {
                            Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, shareModel, "", mWanHandler, true).start()
                        }
                    } else {
                        Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, deviceModel!!, "", mWanHandler).start()
                    }
                }
            } else {
                Log.d(TAG, "setIlluminationMode - 命令发送失败，数据不完整")
            }
        }
    }

    /**
     * 设置灯泡的亮度
     */
    fun setIlluminationBright(mode: Int, brightValue: Int) {
        if (mIsGroup) { // 组配置,模式发送
            val modeConfig = getModeConfig(mode)
            // Only w changes; color, param and smooth come from the stored config.
            // saveModeConfigToLocal must run before buildSetCmd() because the argument-less
            // builder reads the fields it sets. Example: stored "255#0#0#50#2,0.0#1" with
            // brightValue 80 saves and sends "255#0#0#80#2,0.0#1".
            modeConfig.w = brightValue
            saveModeConfigToLocal(modeConfig)
            val cmd = buildSetCmd()
            Log.d(TAG, "setIlluminationBright - cmd = ${hidePwd(cmd)}")
            UdpUtil(cmd, activity, "", mLanHandler, deviceMac)
        } else {
            val deviceModel = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (deviceModel == null && !isShare) { // 非共享设备设备无效直接返回
                return
            }
            setIsLan(DeviceControlUtil.checkIsLan(activity, deviceMac))
            // The stored config is updated before sending, so mode_N holds the new brightness even
            // if no send follows.
            val modeConfig = getModeConfig(mode)
            modeConfig.w = brightValue
            saveModeConfigToLocal(modeConfig)
            val cmd = buildSetCmd()
            Log.d(TAG, "setIlluminationBright - cmd = ${hidePwd(cmd)}")
            if (isLan()) {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, shareModel.ip, true).start()
                    }
                } else {
                    Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, deviceModel!!.ip, true).start()
                }
            } else {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, shareModel, "", mWanHandler, true).start()
                    }
                } else {
                    Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, deviceModel!!, "", mWanHandler).start()
                }
            }
        }
    }

    /**
     * 设置灯泡的颜色和参数
     */
    fun setIlluminationColorAndDegree(mode: Int, color: Int, degree: Float) {
        if (mIsGroup) { // 组配置,模式发送
            val modeConfig = getModeConfig(mode)
            modeConfig.color = color
            // The degree passes through NumberUtil.floatSave2Bit before it becomes param, so the
            // saved and the sent value are the same.
            modeConfig.param = NumberUtil.floatSave2Bit(degree)
            saveModeConfigToLocal(modeConfig)
            val cmd = buildSetCmd()
            Log.d(TAG, "setIlluminationColorAndDegree - cmd = ${hidePwd(cmd)}")
            UdpUtil(cmd, activity, "", mLanHandler, deviceMac)
        } else {
            val deviceModel = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (deviceModel == null && !isShare) { // 非共享设备设备无效直接返回
                return
            }
            setIsLan(DeviceControlUtil.checkIsLan(activity, deviceMac))
            Log.d(TAG, "setIlluminationColorAndDegree - mode = $mode color = $color degree = $degree")
            val modeConfig = getModeConfig(mode)
            modeConfig.color = color
            modeConfig.param = NumberUtil.floatSave2Bit(degree)
            saveModeConfigToLocal(modeConfig)
            val cmd = buildSetCmd()
            Log.d(TAG, "setIlluminationColorAndDegree - cmd = ${hidePwd(cmd)}")
            if (isLan()) {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, shareModel.ip, true).start()
                    }
                } else {
                    Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, deviceModel!!.ip, true).start()
                }
            } else {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, shareModel, "", mWanHandler, true).start()
                    }
                } else {
                    Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, deviceModel!!, "", mWanHandler).start()
                }
            }
        }
    }

    /**
     * 设置灯泡的颜色和亮度
     */
    fun setIlluminationColorAndBright(mode: Int, color: Int, bright: Int, degree: Float) {
        // These two keys are written first and on every path, even when the device check returns
        // early; getOperationBrightAndDegreeByMode reads them back. mode_N then gets color,
        // brightness and degree in one save.
        SharedPreferenceUtil.saveString(activity, SP_ZAPPER_INFO + saveId, "operation_bright_" + mode, bright.toString())
        SharedPreferenceUtil.saveString(activity, SP_ZAPPER_INFO + saveId, "operation_degree_" + mode, NumberUtil.floatSave2Bit(degree).toString())
        if (mIsGroup) { // 组配置,模式发送
            val modeConfig = getModeConfig(mode)
            modeConfig.color = color
            modeConfig.w = bright
            modeConfig.param = NumberUtil.floatSave2Bit(degree)
            saveModeConfigToLocal(modeConfig)
            val cmd = buildSetCmd()
            Log.d(TAG, "setIlluminationColorAndBright - cmd = ${hidePwd(cmd)}")
            UdpUtil(cmd, activity, "", mLanHandler, deviceMac)
        } else {
            val deviceModel = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (deviceModel == null && !isShare) { // 非共享设备设备无效直接返回
                return
            }
            setIsLan(DeviceControlUtil.checkIsLan(activity, deviceMac))
            Log.d(TAG, "setIlluminationColorAndBright - mode = $mode color = $color bright = $bright")
            val modeConfig = getModeConfig(mode)
            modeConfig.color = color
            modeConfig.w = bright
            modeConfig.param = NumberUtil.floatSave2Bit(degree)
            saveModeConfigToLocal(modeConfig)
            val cmd = buildSetCmd()
            Log.d(TAG, "setIlluminationColorAndBright - cmd = ${hidePwd(cmd)}")
            if (isLan()) {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, shareModel.ip, true).start()
                    }
                } else {
                    Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, deviceModel!!.ip, true).start()
                }
            } else {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, shareModel, "", mWanHandler, true).start()
                    }
                } else {
                    Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, deviceModel!!, "", mWanHandler).start()
                }
            }
        }
    }

    /**
     * 设置流光模式的流速
     *
     * @param speed 流速
     */
    fun setIlluminationStreamSpeed(mode: Int, speed: Int) {
        if (mIsGroup) { // 组配置,模式发送
            val modeConfig = getModeConfig(mode)
            // The speed becomes param as a float. For MODE_STREAM getModeConfig supplies color and
            // w 0 and smooth 1, so speed 20 saves and sends "0#0#0#0#5,20.0#1", which
            // getModeConfig later reads back as 20.0.
            modeConfig.param = speed.toFloat()
            saveModeConfigToLocal(modeConfig)
            val cmd = buildSetCmd()
            Log.d(TAG, "setIlluminationStreamSpeed - cmd = ${hidePwd(cmd)}")
            UdpUtil(cmd, activity, "", mLanHandler, deviceMac)
        } else {
            val deviceModel = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (deviceModel == null && !isShare) { // 非共享设备设备无效直接返回
                return
            }
            setIsLan(DeviceControlUtil.checkIsLan(activity, deviceMac))
            val modeConfig = getModeConfig(mode)
            modeConfig.param = speed.toFloat()
            saveModeConfigToLocal(modeConfig)
            val cmd = buildSetCmd()
            Log.d(TAG, "setIlluminationStreamSpeed - cmd = ${hidePwd(cmd)}")
            if (isLan()) {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, shareModel.ip, true).start()
                    }
                } else {
                    Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, deviceModel!!.ip, true).start()
                }
            } else {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, shareModel, "", mWanHandler, true).start()
                    }
                } else {
                    Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, deviceModel!!, "", mWanHandler).start()
                }
            }
        }
    }

    /**
     * 随机设置一个颜色
     */
    fun setIlluminationColorByRandom() {
        var color = "255#0#0#50#4,0#0"
        // Math.random() * 10 truncates to 0..9 with equal odds, so the first string has 2 chances
        // in 10, the last 3 in 10 and each other 1 in 10. The choice is sent but written to no
        // mode_N key.
        when ((Math.random() * 10).toInt()) {
            0, 1 -> color = "255#0#0#50#4,0#0"
            2 -> color = "255#128#0#50#4,0#0"
            3 -> color = "255#255#0#50#4,0#0"
            4 -> color = "0#255#0#50#4,0#0"
            5 -> color = "0#255#255#50#4,0#0"
            6 -> color = "0#0#255#50#4,0#0"
            7, 8, 9 -> color = "128#0#255#50#4,0#0"
        }
        // The command is built here for groups and rebuilt after checkIsLan for a single device,
        // so the head and sender match the route used.
        var cmd = buildSetCmd(color)
        Log.d(TAG, "setIlluminationColorByRandom - cmd = ${hidePwd(cmd)}")
        if (mIsGroup) {
            UdpUtil(cmd, activity, "", mLanHandler, deviceMac)
        } else {
            val deviceModel = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (deviceModel == null && !isShare) { // 非共享设备设备无效直接返回
                return
            }
            setIsLan(DeviceControlUtil.checkIsLan(activity, deviceMac))
            cmd = buildSetCmd(color)
            if (isLan()) {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, shareModel.ip, true).start()
                    }
                } else {
                    Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, deviceModel!!.ip, true).start()
                }
            } else {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, shareModel, "", mWanHandler, true).start()
                    }
                } else {
                    Smart2Thread(cmd, deviceMac + "@" + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, deviceModel!!, "", mWanHandler).start()
                }
            }
        }
    }

    /**
     * 根据传递进来的时间间隔，开启定时器进行设备模式查询
     *
     * @param time 时间间隔（秒）
     */
    fun checkIlluminationModeAndStatus(time: Int) {
        Log.d(TAG, "checkIlluminationModeAndStatus")
        // The first status query waits a full interval, e.g. time 5 means 5000 ms. Each tick in
        // handleMessage sends the query and posts the next with the same arg1 until
        // stopIlluminationModeAndStatusCheck removes pending ticks; calling this twice runs two
        // chains.
        val msg = Message.obtain()
        msg.what = HANDLER_CHECK_MODE
        msg.arg1 = time
        mLanHandler.sendMessageDelayed(msg, time * 1000L)
    }

    fun stopIlluminationModeAndStatusCheck() {
        mLanHandler.removeMessages(HANDLER_CHECK_MODE)
    }


    /**
     * 根据传递进来的时间间隔，开启定时器进行设备定时和延时状态查询
     *
     * @param time 时间间隔（秒）
     */
    fun checkIlluminationTimer(time: Int) {
        // Unlike the status poll, the first timer query is posted without delay and then repeats
        // every arg1 seconds.
        if (mIsGroup) {
            return
        }
        Log.d(TAG, "checkIlluminationTimer")
        val msg = Message.obtain()
        msg.what = HANDLER_CHECK_TIMER
        msg.arg1 = time
        mLanHandler.sendMessage(msg)
    }

    fun stopIlluminationTimerCheck() {
        if (mIsGroup) {
            return
        }
        // Removes only pending ticks; a query already handed to Smart2Thread can still answer into
        // receiveMsg.
        mLanHandler.removeMessages(HANDLER_CHECK_TIMER)
    }

    /**
     * 打开监听Xmpp链接的监听器
     */
    fun openXmppListener() {
        // The method-name string given to register matches the XmppConnectionEvent method below,
        // which receives these events; keep the two names in step and pair each call with
        // closeXmppListener.
        EventBus.getDefault().register(this, "XmppConnectionEvent", XmppConnectionEvent::class.java)
    }

    /**
     * 关闭监听Xmpp链接的监听器
     */
    fun closeXmppListener() {
        EventBus.getDefault().unregister(this, XmppConnectionEvent::class.java)
    }

    /**
     * 生成开关指令
     *
     * @param isOpen true 打开 false 关闭
     */
    private fun buildOpenOrCloseCmd(isOpen: Boolean): String {
        // Same layout as the UV command but ending in klight, e.g.
        // "lan_phone%<mac>%<pwd>%close%klight" on LAN.
        val head = if (mIsGroup || isLan()) "lan_phone" else "wan_phone"
        val content = if (isOpen) "open" else "close"
        val from = if (mIsGroup) deviceMac else if (isLan()) deviceMac else NetUtil.getMacAddress(activity) // 组控制或局域网时使用设备MAC，否则使用本机MAC
        return "$head%$from%$devicePwd%$content%klight"
    }

    /**
     * 根据颜色、模式和亮度生成配置指令（R#G#B#W#mode,param#smooth）
     *
     * @return 配置指令，smooth为0时表示平滑
     */
    private fun buildConfigCmd(): String {
        // Reads only the scratch fields. w is capped at 255 and the capped value is written back
        // to the field. Example: color rgb(255,128,0), w 300, mode 2, param 1.5, smooth false
        // gives "255#128#0#255#2,1.5#1".
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        val smoothFlag = if (!smooth) 1 else 0
        val currentParam = param
        w = if (w > 255) 255 else w
        return r.toString() + "#" + g + "#" + b + "#" + w + "#" + mode + "," + currentParam + "#" + smoothFlag
    }

    /**
     * 根据当前的配置生成设置指令
     */
    private fun buildSetCmd(): String {
        // Takes no argument and depends on the fields assigned just before, so
        // saveModeConfigToLocal (or direct assignment) must come first.
        val head = if (mIsGroup || isLan()) "lan_phone" else "wan_phone"
        val from = if (mIsGroup) deviceMac else if (isLan()) deviceMac else NetUtil.getMacAddress(activity) // 组控制或局域网时使用设备MAC，否则使用本机MAC
        return "$head%$from%$devicePwd%set#${buildConfigCmd()}%klight"
    }

    /**
     * 保存本地模式
     */
    private fun saveModeConfigToLocal(modeConfig: ModeConfig) {
        // The saved string is the one buildConfigCmd also produces for sending, so getModeConfig
        // later reads back what was sent; the key uses the mode just assigned.
        this.color = modeConfig.color
        this.w = modeConfig.w
        this.mode = modeConfig.mode
        this.param = modeConfig.param
        this.smooth = modeConfig.smooth == 0
        val cmd = buildConfigCmd()
        SharedPreferenceUtil.saveString(activity, SP_ZAPPER_INFO + saveId, "mode_" + mode, cmd)
    }

    /**
     * 保存最后使用的模式
     */
    fun saveLastMode(mode: Int) {
        SharedPreferenceUtil.saveString(activity, SP_ZAPPER_INFO + saveId, "last_mode", mode.toString())
    }

    /**
     * 读取最后使用的模式
     */
    fun getLastMode(): Int {
        val result = SharedPreferenceUtil.getString(activity, SP_ZAPPER_INFO + saveId, "last_mode")
        // Gives 1 when nothing was saved; a non-numeric stored value throws from toInt.
        return if (result == "") 1 else result.toInt()
    }

    /**
     * Xmpp链接状态发生变化
     */
    fun XmppConnectionEvent(event: XmppConnectionEvent) {
        // Three cases: a wan_device klack reply that names this deviceMac, any wan_device uv_rsp
        // reply, and everything else, which goes to onError with code 0. The return inside let
        // leaves the whole method when the activity is finishing; callbacks are posted to the UI
        // thread.
        val msg = event.msg
        Log.d(TAG, "XmppConnectionEvent - message = " + msg)
        if (!TextUtils.isEmpty(msg)) {
            if (msg.contains("wan_device") && msg.contains("klack") && msg.contains(deviceMac)) {
                responseListener?.let {
                    if (activity.isFinishing) {
                        return
                    }
                    activity.runOnUiThread { it.onResponse(msg) }
                }
            } else if (msg.contains("wan_device") && msg.contains("uv_rsp")) {
                responseListener?.let {
                    if (activity.isFinishing) {
                        return
                    }
                    activity.runOnUiThread { it.onResponse(msg) }
                }
            } else {
                responseListener?.let {
                    if (activity.isFinishing) {
                        return
                    }
                    activity.runOnUiThread { it.onError(0, msg) }
                }
            }
        }
    }

    /**
     * 处理外网返回的数据
     */
    override fun receiveMsg(message: Any?) {
        // Only replies that mention deviceMac are handled, and none once the activity is
        // finishing. A retry marker calls onDeviceRetry and the checks below still run, so one
        // message can trigger both.
        val msg = message.toString()
        Log.d(TAG, "receiveMsg - message = " + message)
        if (msg.contains(deviceMac) && !activity.isFinishing) {
            if (msg.contains("retry")) {
                responseListener?.onDeviceRetry()
            }
            if (msg.contains("wan_server") && msg.contains("tack") && msg.contains("check")) {
                mIsGetTimerAndDelayTaskData = true // 设置得到了定时任务和延时任务的数据
                mTimerAndDelayTaskCmd = msg // 保存定时任务和延时任务的数据
                // 第4段内容以|分隔，第一项之后每项为一个任务
                val infoArray = msg.split("%")[3].split("|").toTypedArray()
                if (infoArray[0] != "check#0") {
                    val now = System.currentTimeMillis()
                    var isFinished = true // 标记是否所有的定时任务都已经执行完成
                    val timerList = ArrayList<TimerTask>()
                    var delayTime: String = "" // 延时任务的时间
                    var isTimerDelay: Boolean = false // 是否是延时任务
                    for (i in 1..infoArray.size - 1) {
                        // Each task must split on "#" into at least seven fields in the order read
                        // below; fewer throw, and nothing in receiveMsg catches it.
                        val item = infoArray[i].split("#")
                        val timerType = item[0] // 1023代表是延时任务，其余代表定时任务
                        val timerRepeat = item[1] // 标记任务是否启用，为y时启用
                        val timerOpenTime = item[2] // 开启灯光的时间
                        val timerCloseTime = item[4] // 关闭灯光的时间
                        val timerOpen = item[3] // 标记是否启用开灯
                        val timerClose = item[5] // 标记是否启用关灯
                        val timerRepeatDate = item[6] // 周信息
                        if (timerType == "1023") { // 延时任务
                            // Each type-1023 item replaces delayTime, so with several the last one
                            // decides what onDelayResponse gets; an empty result means no active
                            // delay.
                            delayTime = TimerAndDelayUtil.getCurrentExecuteDelay(activity, infoArray[i])
                            isTimerDelay = delayTime != ""
                        } else {
                            // Day list "0" marks a one-off task whose times carry a full date.
                            // Both inner branches add the open event, flagged as open only when
                            // the two times differ, and the close event, each when its flag is
                            // "y".
                            if (timerRepeatDate == "0") {
                                if (timerRepeat == "y") {
                                    if (timerOpenTime == timerCloseTime) {
                                        if (timerOpen == "y") {
                                            timerList.add(TimerTask(TimeUtil.string2Long(timerOpenTime, "yyyy-MM-dd-HH:mm:ss"), timerOpenTime != timerCloseTime))
                                        }
                                        if (timerClose == "y") {
                                            timerList.add(TimerTask(TimeUtil.string2Long(timerCloseTime, "yyyy-MM-dd-HH:mm:ss"), false))
                                        }
                                    } else {
                                        if (timerOpen == "y") {
                                            timerList.add(TimerTask(TimeUtil.string2Long(timerOpenTime, "yyyy-MM-dd-HH:mm:ss"), timerOpenTime != timerCloseTime))
                                        }
                                        if (timerClose == "y") {
                                            timerList.add(TimerTask(TimeUtil.string2Long(timerCloseTime, "yyyy-MM-dd-HH:mm:ss"), false))
                                        }
                                    }
                                }
                            } else {
                                if (timerRepeat == "y") { // 进入repeat == "y" && repeatDate != "0" 的判断中
                                    // Day codes are comma-separated, e.g. "2,4,6"; each code adds
                                    // its own open and close events, built from today's date plus
                                    // the clock part of the stored times.
                                    val repeatArray = timerRepeatDate.split(",")
                                    val calendar = Calendar.getInstance()
                                    calendar.setFirstDayOfWeek(Calendar.MONDAY)
                                    calendar.setTime(Date(now))
                                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday
                                    // whatever setFirstDayOfWeek says, so currentDay is 0 (Sunday)
                                    // to 6 (Saturday).
                                    val currentDay = calendar.get(Calendar.DAY_OF_WEEK) - 1
                                    for (j in repeatArray) {
                                        // Device day codes map so that "2" to "7" become 1 to 6
                                        // (Monday to Saturday) and "1" becomes 0 (Sunday). Example:
                                        // code "5" gives 4, which is Thursday.
                                        val timerOpenDay = if (j == "1") 0 else j.toInt() - 1
                                        // split("-")[3] takes the HH:mm:ss part after the three
                                        // date fields of a yyyy-MM-dd-HH:mm:ss time.
                                        val timerOpenDateTime = TimeUtil.long2String(now, "yyyy-MM-dd-") + timerOpenTime.split("-")[3] // 今天的开灯时间
                                        val timerCloseDateTime = TimeUtil.long2String(now, "yyyy-MM-dd-") + timerCloseTime.split("-")[3] // 今天的关灯时间
                                        // Example: today is Wednesday (currentDay 3) and the task
                                        // code is "5" (day 4). The difference is -1, so the next
                                        // run is today's clock time plus 1 day. For code "2" (day
                                        // 1) the difference is 2, and the else branch adds 7 - 3 +
                                        // 1 = 5 days. On a Sunday, code "1" gives 0 - 0 = 0, so
                                        // it takes the same-day branch and compares the times.
                                        val timerRepeatDay = currentDay - timerOpenDay // 天数差
                                        when {
                                            timerRepeatDay == 0 -> { //差值为0 是星期数相同 判断时间
                                                val timeOpen = TimeUtil.string2Long(timerOpenDateTime, "yyyy-MM-dd-HH:mm:ss")
                                                val timeClose = TimeUtil.string2Long(timerCloseDateTime, "yyyy-MM-dd-HH:mm:ss")
                                                // Same weekday with open before close: while now is
                                                // before today's close both events stay today (0
                                                // days added); once past it both move a week on,
                                                // since 7 - currentDay + timerOpenDay is 7 when the
                                                // days match.
                                                if (timeOpen < timeClose) { // 开灯时间早于关灯时间
                                                    if (now < timeClose) { // 此时时间在关灯之前，按今天计算
                                                        if (timerOpen == "y") {
                                                            timerList.add(TimerTask(TimeUtil.string2Long(timerOpenDateTime, "yyyy-MM-dd-HH:mm:ss") + abs(timerRepeatDay) * 86400000L, timerOpenDateTime != timerCloseDateTime))
                                                        }
                                                        if (timerClose == "y") {
                                                            timerList.add(TimerTask(TimeUtil.string2Long(timerCloseDateTime, "yyyy-MM-dd-HH:mm:ss") + abs(timerRepeatDay) * 86400000L, false))
                                                        }
                                                    } else {
                                                        if (timerOpen == "y") {
                                                            timerList.add(TimerTask(TimeUtil.string2Long(timerOpenDateTime, "yyyy-MM-dd-HH:mm:ss") + abs(7 - currentDay + timerOpenDay) * 86400000L, timerOpenDateTime != timerCloseDateTime))
                                                        }
                                                        if (timerClose == "y") {
                                                            timerList.add(TimerTask(TimeUtil.string2Long(timerCloseDateTime, "yyyy-MM-dd-HH:mm:ss") + abs(7 - currentDay + timerOpenDay) * 86400000L, false))
                                                        }
                                                    }
                                                } else if (timeOpen >= timeClose) { // 开灯时间不早于关灯时间
                                                    if (now < timeOpen) {
                                                        if (timerOpen == "y") {
                                                            timerList.add(TimerTask(TimeUtil.string2Long(timerOpenDateTime, "yyyy-MM-dd-HH:mm:ss") + abs(timerRepeatDay) * 86400000L, timeOpen != timeClose))
                                                        }
                                                        if (timerClose == "y") {
                                                            timerList.add(TimerTask(TimeUtil.string2Long(timerCloseDateTime, "yyyy-MM-dd-HH:mm:ss") + abs(timerRepeatDay) * 86400000L, false))
                                                        }
                                                    } else {
                                                        if (timerOpen == "y") {
                                                            timerList.add(TimerTask(TimeUtil.string2Long(timerOpenDateTime, "yyyy-MM-dd-HH:mm:ss") + abs(7 - currentDay + timerOpenDay) * 86400000L, timeOpen != timeClose))
                                                        }
                                                        if (timerClose == "y") {
                                                            timerList.add(TimerTask(TimeUtil.string2Long(timerCloseDateTime, "yyyy-MM-dd-HH:mm:ss") + abs(7 - currentDay + timerOpenDay) * 86400000L, false))
                                                        }
                                                    }
                                                }
                                            }
                                            // E.g. Monday (1) with task day Thursday (4) gives -3,
                                            // so 3 days are added to today's clock times.
                                            timerRepeatDay < 0 -> { // 任务日期在本周之后的某天
                                                if (timerOpen == "y") {
                                                    timerList.add(TimerTask(TimeUtil.string2Long(timerOpenDateTime, "yyyy-MM-dd-HH:mm:ss") + abs(timerRepeatDay) * 86400000L, timerOpenDateTime != timerCloseDateTime))
                                                }
                                                if (timerClose == "y") {
                                                    timerList.add(TimerTask(TimeUtil.string2Long(timerCloseDateTime, "yyyy-MM-dd-HH:mm:ss") + abs(timerRepeatDay) * 86400000L, false))
                                                }
                                            }
                                            else -> {
                                                if (timerOpen == "y") {
                                                    timerList.add(TimerTask(TimeUtil.string2Long(timerOpenDateTime, "yyyy-MM-dd-HH:mm:ss") + abs(7 - currentDay + timerOpenDay) * 86400000L, timerOpenDateTime != timerCloseDateTime))
                                                }
                                                if (timerClose == "y") {
                                                    timerList.add(TimerTask(TimeUtil.string2Long(timerCloseDateTime, "yyyy-MM-dd-HH:mm:ss") + abs(7 - currentDay + timerOpenDay) * 86400000L, false))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Only the first event later than now, in the order timerListSort leaves, is
                    // reported: as a 12-hour time when it falls on today's date, otherwise with
                    // its weekday, followed by the open or close label; the break stops after it.
                    TimeUtil.timerListSort(timerList)
                    for (i in timerList) {
                        if (now < i.time) {
                            responseListener?.let {
                                val calendar = GregorianCalendar()
                                calendar.time = Date(i.time)
                                val trigger = if (i.openOrClose) activity.resources.getString(R.string.device_open) else activity.resources.getString(R.string.device_close) // 触发时是否是开灯
                                if (TimeUtil.long2String(now, "yyyy.MM.dd") == TimeUtil.long2String(i.time, "yyyy.MM.dd")) {
                                    it.onScheduleResponse(TimeUtil.longTo12Hour(i.time) + " " + trigger)
                                } else {
                                    it.onScheduleResponse(TimeUtil.long2WeekAnd12Time(activity, i.time) + " " + trigger)
                                }

                            }
                            isFinished = false
                            break
                        }
                    }

                    // With no future event the schedule text is empty; the delay callback is sent
                    // in both cases.
                    if (isFinished) {
                        responseListener?.onScheduleResponse("")
                    }
                    responseListener?.onDelayResponse(isTimerDelay, delayTime)
                } else {
                    responseListener?.onScheduleResponse("")
                    responseListener?.onDelayResponse(false, "")
                }
            } else if (msg.contains("wan_server") && msg.contains("getMosquitoKillInfo_rsp")) {
                // The fourth field holds "count#hours", e.g. "37#12" reports 37 and 12; one
                // character or less counts as no data and reports 0 and 0. Non-numeric parts throw
                // from toInt, uncaught here.
                val data = msg.split("%")[3]
                if (data.length <= 1) {
                    responseListener?.onMosquitoKillInfoResponse(0, 0)
                } else {
                    val count = data.split("#")[0].toInt()
                    val hours = data.split("#")[1].toInt()
                    responseListener?.onMosquitoKillInfoResponse(count, hours)
                }
            } else if (msg.contains("wan_server") && msg.contains("clearMosquitoKillCount_rsp")) {
                responseListener?.onClearMosquitoKillCountResponse()
            }
        }
    }

    /**
     * Always returns false, so the Handler's own handleMessage also runs afterwards; for this
     * plain Handler that does nothing.
     */
    override fun handleMessage(msg: Message?): Boolean {
        if (msg == null) {
            return false
        }
        if (msg.what == HANDLER_CHECK_MODE) {
            // Without a device row (and not shared) the method returns before re-posting, which
            // ends this poll chain until it is started again.
            val deviceModel = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (deviceModel == null && !isShare) { // 非共享设备设备无效直接返回
                return false
            }
            val cmd = buildCheckCmd()
            Log.d(TAG, "handleMessage - checkModeCmd = ${hidePwd(cmd)}")
            // isLan() is not refreshed here; it keeps the value from setBaseControlCMD or from the
            // last setter's checkIsLan.
            if (isLan()) {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, shareModel.ip, true).start()
                    }
                } else {
                    Smart1Thread(cmd, "", "", mLanHandler, CommonMap.LANPORT, false, activity, deviceModel!!.ip, true).start()
                }
            } else {
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart2Thread(cmd, deviceMac + "@getDeviceStatus." + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, shareModel, "getDeviceStatus", mWanHandler, true).start()
                    }
                } else {
                    Smart2Thread(cmd, deviceMac + "@getDeviceStatus." + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, deviceModel!!, "getDeviceStatus", mWanHandler).start()
                }
            }
            // The next tick is posted even when a missing share record meant nothing was sent, so
            // polling continues.
            val nextMsg = Message.obtain()
            nextMsg.what = HANDLER_CHECK_MODE
            nextMsg.arg1 = msg.arg1
            mLanHandler.sendMessageDelayed(nextMsg, msg.arg1 * 1000L)
        } else if (msg.what == HANDLER_CHECK_TIMER) {
            val deviceModel = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (deviceModel == null && !isShare) { // 非共享设备设备无效直接返回
                return false
            }
            val cmd = buildTimerCmd()
            Log.d(TAG, "handleMessage - checkTimerCmd = ${hidePwd(cmd)}")
            // Timer queries always take the WAN route through the timetask sub-address, whatever
            // isLan() says.
            if (isShare) {
                val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                if (shareModel != null) {
                    Smart2Thread(cmd, deviceMac + "@timetask." + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, shareModel, "timetask", mWanHandler, true).start()
                }
            } else {
                Smart2Thread(cmd, deviceMac + "@timetask." + CommonMap.XMPPSERVERADDRESS, activity, NetUtil.getMacAddress(activity), mLanHandler, deviceModel!!, "timetask", mWanHandler).start()
            }
            val nextMsg = Message.obtain()
            nextMsg.what = HANDLER_CHECK_TIMER
            nextMsg.arg1 = msg.arg1
            mLanHandler.sendMessageDelayed(nextMsg, msg.arg1 * 1000L)
        } else {
            try {
                // Any other what counts as a LAN or UDP reply: obj must be a String, otherwise the
                // cast throws and is only printed. Replies with klack or uv_rsp go to onResponse,
                // all others to onError with code 0, on the handler's own thread.
                val dataCallback = msg.obj as String
                Log.d(TAG, "handleMessage - dataCallback = $dataCallback")
                if (dataCallback.contains("klack") || dataCallback.contains("uv_rsp")) {
                    responseListener?.let {
                        if (activity.isFinishing) {
                            return false
                        }
                        it.onResponse(dataCallback)
                    }
                } else {
                    responseListener?.let {
                        if (activity.isFinishing) {
                            return false
                        }
                        it.onError(0, dataCallback)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    override fun doWhenTimeOut(ioSession: IoSession) {}
}
