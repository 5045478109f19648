/*
 * Drives a smart light from an Android screen, either a single device or a comma-joined group of
 * them: it turns the light on and off, switches its lighting mode, changes brightness, color,
 * degree and stream speed, and polls the device for its status and timer list. Each setter follows
 * the same path. It loads the stored ModeConfig for the mode, changes it, copies it into the
 * scratch fields (color, w, mode, param, smooth), builds a '%'-separated command from those
 * fields, starts a sender, and then writes the config back to SharedPreferences. The stored values
 * live under SP_ILLUMINATION_INFO + saveId, where saveId is a companion field shared by every
 * instance and set only by the parse methods. Replies come back through handleMessage for local
 * traffic, receiveMsg for MINA traffic and XmppConnectionEvent for XMPP events, and each is
 * forwarded to the optional OnIlluminationResultListener.
 */
package com.brilavel.smartknorns.util.devicecontrol.light

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.brilavel.smartknorns.activity.DeviceDetailActivity
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo
import com.brilavel.smartknorns.commonutil.CommonMap.LANPORT
import com.brilavel.smartknorns.commonutil.CommonMap.XMPPSERVERADDRESS
import com.brilavel.smartknorns.commonutil.NetUtil.getMacAddress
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
import com.brilavel.smartknorns.util.devicecontrol.DeviceControlUtil.checkIsLan
import com.valvato.smartplugcronus.R
import com.ixnera.utils.room_dao.RoomDatabaseOperation
import de.greenrobot.event.EventBus
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import org.apache.mina.core.session.IoSession

/**
 * log打印规范：
 * 类名 - 函数名 - message
 */
class IlluminationControl(activity: Activity, isShare: Boolean, shareId: Int,
                          responseListener: OnIlluminationResultListener?) : BaseControl(), Handler.Callback, MinaListener, MinaResponseTimeOutListener {

    /**
     * Created with this class as its callback, so the LAN replies, the UDP group replies and the
     * periodic check messages all land in handleMessage. Handler(Callback) binds to the looper of
     * the thread that builds this object, so the constructor must run on a looper thread such as
     * the main thread.
     */
    private var mLanHandler: Handler = Handler(this)
    /**
     * Takes this object as both its MinaListener and its MinaResponseTimeOutListener. It is passed
     * to every Smart2Thread, so replies arrive in receiveMsg and timeouts arrive in doWhenTimeOut.
     */
    private var mWanHandler: MinaHandler = MinaHandler(this, this)

    /**
     * Set by setBaseControlCMD whenever the MAC string contains a comma. In the group case every
     * command skips the device lookup and the LAN/WAN choice and goes straight to UdpUtil, and it
     * always uses the "lan_phone" head.
     */
    private var mIsGroup: Boolean = false

    /**
     * Used as the Context for preferences, the database and resources. Its isFinishing flag
     * decides whether replies still reach the listener.
     */
    private val activity: Activity
    /**
     * When true, the sender setup reads the share record found by shareId instead of the DeviceDao
     * entry, and a missing DeviceDao entry no longer stops a command.
     */
    private val isShare: Boolean
    private val shareId: Int
    private val responseListener: OnIlluminationResultListener?

    /* 当前模式配置 */
    private var color: Int = 0
    /**
     * Scratch copy of the white/brightness value. buildConfigCmd reads it, so it must be assigned
     * before any command is built.
     */
    private var w: Int = 0
    /**
     * Scratch copy of the mode number (MODE_SUN through MODE_STREAM). It is written into the
     * config string after the fourth '#', ahead of the ','.
     */
    private var mode: Int = 0
    /**
     * Scratch copy of the mode parameter. It holds a degree for the color modes and a speed for
     * the stream mode, and it is printed after the ',' in the config string.
     */
    private var param: Float = 0.toFloat()
    /**
     * Scratch smoothness flag, true when the source ModeConfig.smooth is 0. buildConfigCmd turns
     * it back into 0 (true) or 1 (false), so a stored 0 or 1 survives the round trip.
     */
    private var smooth: Boolean = false

    /* 定时任务查询指令及结果 */
    private var mIsGetTimerAndDelayTaskData: Boolean = false
    /**
     * Last raw timer reply kept by receiveMsg. prepareTimerData and getTimerAndDelayMinaData read
     * it only after mIsGetTimerAndDelayTaskData has been set.
     */
    private var mTimerAndDelayTaskCmd = ""

    /**
     * Copies the constructor arguments into the read-only fields declared above. Nothing is sent
     * or read from storage until setBaseControlCMD has been called.
     */
    init {
        this.activity = activity
        this.isShare = isShare
        this.shareId = shareId
        this.responseListener = responseListener
    }

    /**
     * Must be called before any other method, because every command builder reads deviceMac and
     * devicePwd. It returns this so the call can be chained after the constructor.
     */
    fun setBaseControlCMD(deviceMac: String, devicePwd: String, isLan: Boolean): IlluminationControl {

        this.deviceMac = deviceMac
        this.devicePwd = devicePwd
        // This sets only the first LAN guess. The single-device setters overwrite it through
        // checkIsLan just before they build a command.
        setIsLan(isLan)

        // For example, "M1,M2" makes this a group of two and "M1" makes it a single device. A
        // group keeps the whole comma-joined string as deviceMac and passes it as the last
        // argument to UdpUtil.
        mIsGroup = deviceMac.contains(",")

        return this
    }

    /**
     * ============================================================================================================================
     *
     *
     * 数据处理单元相关函数
     *
     *
     * ============================================================================================================================
     */

    fun buildCheckCmd(): String {

        // Groups always use the LAN head. For a single device on LAN with MAC "M1" and password
        // "p", the result is "lan_phone%M1%p%check%klight". Unlike the set commands, this keeps
        // the device MAC even on WAN.
        val transferMethod = if (mIsGroup || isLan()) "lan_phone" else "wan_phone"

        return "$transferMethod%${deviceMac}%${devicePwd}%check%klight"
    }

    /**
     * Stores saveId in the companion before parsing. From then on every instance reads and writes
     * the preference file named from it, so this method or parseNewDataAndSave must run before any
     * getter returns real data.
     */
    fun parseDataAndSave(saveId: String, backData: String) {
        IlluminationControl.saveId = saveId
        try {
            // The fourth '%' field holds the payload. A reply with fewer than four fields throws
            // here, and the catch below swallows the exception, leaving the stored state as it
            // was.
            val datas = backData.split("%")
            val data = datas[3]
            val isLan = datas[0].startsWith("lan")
            // LAN payloads separate the status with '#', while WAN payloads use '&'. For example,
            // "open#m1&m2&m3&m4&m5" and "open&m1&m2&m3&m4&m5" both give the status "open" and the
            // five modes m1 to m5.
            val status = if (isLan) data.split("#")[0] else data.split("&")[0]
            val modes = if (isLan) {
                // If the payload has no '#', indexOf returns -1, the substring starts at 0, and
                // the first mode entry then still contains the status text.
                data.substring(data.indexOf("#") + 1, data.length).split("&")
            } else {
                data.substring(data.indexOf("&") + 1, data.length).split("&")
            }
            val spName = SP_ILLUMINATION_INFO + saveId
            Log.d(TAG, "parseDataAndSave - spName = $spName")
            saveStatus(spName, status, modes)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Parses a bare payload with no '%' header and always splits with '&'. For example,
     * "close&a&b&c&d&e" gives the status "close" and the modes a to e.
     */
    fun parseNewDataAndSave(saveId: String, backData: String) {
        IlluminationControl.saveId = saveId
        try {
            val datas = backData.split("&")
            val status = datas[0]
            // Everything after the first '&' becomes the mode list. If there is no '&', the whole
            // string becomes the list, and saveStatus then fails on the missing entries. The catch
            // below absorbs that failure.
            val modes = backData.substring(backData.indexOf("&") + 1, backData.length).split("&")
            val spName = SP_ILLUMINATION_INFO + saveId

            Log.d(TAG, "parseDataAndSave - spName = $spName")

            saveStatus(spName, status, modes)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Needs at least five mode entries. A shorter list throws IndexOutOfBoundsException after the
     * earlier keys have already been written, so a short reply can leave the file partly updated.
     */
    private fun saveStatus(spName: String, status: String, modes: List<String>) {
        // Only the exact text "open" is stored as on. Any other status, including an empty one, is
        // stored as off.
        SharedPreferenceUtil.saveBoolean(activity, spName, "is_open", status == "open")

        SharedPreferenceUtil.saveString(activity, spName, "mode_" + MODE_SUN, modes[0])
        SharedPreferenceUtil.saveString(activity, spName, "mode_" + MODE_COLOR, modes[1])
        SharedPreferenceUtil.saveString(activity, spName, "mode_" + MODE_SLEEP, modes[2])

        // The stream entry is stored behind "0#0#0#1#" so that it has the same '#' layout as the
        // color modes. With a reply entry of "5,3.0#1", the stored value is "0#0#0#1#5,3.0#1",
        // where index 4 is "5,3.0" and index 5 is "1".
        SharedPreferenceUtil.saveString(activity, spName, "mode_" + MODE_STREAM, "0#0#0#1#" + modes[3])

        // current_mode keeps the fifth reply entry as raw text. saveStatus does not parse or check
        // it.
        SharedPreferenceUtil.saveString(activity, spName, "current_mode", modes[4])
    }

    /**
     * Rebuilds a full status line from the stored mode strings. Any status that contains "open"
     * counts as open. The caller's mode number goes last, giving open&sun&color&sleep&stream&mode.
     */
    fun localModeToCMD(mode: Int, status: String): String {

        val isOpen = status.contains("open")
        val openOrClose = if (isOpen) "open" else "close"

        val spName = SP_ILLUMINATION_INFO + saveId
        val sunConfig = SharedPreferenceUtil.getString(activity, spName, "mode_" + IlluminationControl.MODE_SUN)
        val colorConfig = SharedPreferenceUtil.getString(activity, spName, "mode_" + IlluminationControl.MODE_COLOR)
        val sleepConfig = SharedPreferenceUtil.getString(activity, spName, "mode_" + IlluminationControl.MODE_SLEEP)
        // Splitting the stored "0#0#0#1#5,3.0#1" on '#' gives six parts. Parts 4 and 5 are joined
        // back into "5,3.0#1", which is the stream entry without its padding.
        val streamConfigs = SharedPreferenceUtil.getString(activity, spName, "mode_" + IlluminationControl.MODE_STREAM).split("#")
        // When the stream entry was never saved or is shorter than six '#' parts, this returns an
        // empty string instead of a partial command.
        return if (streamConfigs.size > 5) {
            "$openOrClose&$sunConfig&$colorConfig&$sleepConfig&${streamConfigs[4]}#${streamConfigs[5]}&$mode"
        } else {
            ""
        }
    }

    /**
     * ============================================================================================================================
     *
     *
     * Sp数据相关函数
     *
     *
     * ============================================================================================================================
     */

    fun getModeConfig(mode: Int): ModeConfig {
        // Any parse failure, including an entry that was never stored, falls through to the catch.
        // The catch returns a closed default with color 0, w 1, param 0 and smooth 1.
        try {
            val spName = SP_ILLUMINATION_INFO + saveId
            val original = SharedPreferenceUtil.getString(activity, spName, "mode_" + mode)
            // The open flag is shared by all modes, so every returned ModeConfig carries the same
            // on/off state whatever mode is asked for.
            val status = SharedPreferenceUtil.getBoolean(activity, spName, "is_open")

            if (mode == MODE_STREAM) {
                // For the stored "0#0#0#1#5,3.0#1", the text after the first ',' is "3.0#1", and
                // the part before its '#' gives the speed 3.0. Color and w come back as 0 for the
                // stream mode, and smooth comes back as 1.
                val param = original.split(",")[1].split("#")[0].toFloat()
                return ModeConfig(status, 0, 0, mode, param, 1)
            } else {
                // Color modes are stored as "r#g#b#w#mode,param#smooth". For example,
                // "255#128#0#50#2,0.5#1" gives r=255, g=128, b=0, w=50 and param=0.5.
                val datas = original.split("#")
                var r = Integer.parseInt(datas[0])
                var g = Integer.parseInt(datas[1])
                var b = Integer.parseInt(datas[2])

                // Out-of-range components are clamped to 255 rather than to the nearer bound, so
                // -1 and 300 both become 255 before Color.rgb packs them.
                r = if (r in 0..255) r else 255
                g = if (g in 0..255) g else 255
                b = if (b in 0..255) b else 255

                val color = Color.rgb(r, g, b)
                val w = Integer.parseInt(datas[3])

                val param: Float

                // A missing or non-numeric parameter only resets param to 0 and keeps the color
                // and w read above, instead of dropping into the outer fallback.
                param = try {
                    datas[4].split(",")[1].toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0f
                }

                Log.d(TAG, "getModeConfig - r = $r g = $g b = $b w = $w" + " param = $param")

                // The stored smooth field is ignored when reading. Music mode always reports
                // smooth 0 and every other color mode reports 1.
                return ModeConfig(status, color, w, mode, param, if (mode == MODE_MUSIC) 0 else 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ModeConfig(false, 0, 1, mode, 0f, 1)
        }

    }

    /**
     * Persists a ModeConfig to SharedPreferences. The on/off flag and current_mode are always
     * written, but the mode string itself is written only for modes below MODE_MUSIC and for
     * MODE_STREAM, so music mode keeps whatever entry it already had.
     */
    private fun setModeConfig(modeConfig: ModeConfig) {

        val spName = SP_ILLUMINATION_INFO + saveId

        SharedPreferenceUtil.saveBoolean(activity, spName, "is_open", modeConfig.isOpen)
        if (modeConfig.mode < MODE_MUSIC) {
            // The smooth value here is the ModeConfig integer. For color rgb(255,128,0), w 50,
            // mode 2, param 0.5 and smooth 1, the result is "255#128#0#50#2,0.5#1".
            val temp = "${Color.red(modeConfig.color)}#${Color.green(modeConfig.color)}#${Color.blue(modeConfig.color)}#${modeConfig.w}#" +
                    "${modeConfig.mode}," +
                    "${modeConfig.param}#${modeConfig.smooth}"

            SharedPreferenceUtil.saveString(activity, spName, "mode_" + modeConfig.mode, temp)
        } else if (modeConfig.mode == MODE_STREAM) {

            // The number before the ',' comes from the scratch field mode, not from
            // modeConfig.mode, so it reflects the most recent saveModeConfigToLocal or
            // setIlluminationMode call.
            val streamConfig = "${mode},${modeConfig.param}#${modeConfig.smooth}"
            // This uses the same "0#0#0#1#" padding as saveStatus, so getModeConfig and
            // localModeToCMD can parse stream entries whichever way they were written.
            SharedPreferenceUtil.saveString(activity, spName, "mode_" + modeConfig.mode, "0#0#0#1#$streamConfig")
        }
        // current_mode always follows the last config saved here, including the music mode written
        // by setIlluminationColorByRandom.
        SharedPreferenceUtil.saveString(activity, spName, "current_mode", modeConfig.mode.toString() + "")
    }

    fun getIlluminationIsOpen(): Boolean {
        val spName = SP_ILLUMINATION_INFO + saveId
        return SharedPreferenceUtil.getBoolean(activity, spName, "is_open")
    }

    /**
     * Returns the last brightness (index 0) and degree (index 1) saved by
     * setIlluminationColorAndBright for the given mode. When nothing is stored the defaults are 50
     * and 3.14. Non-numeric stored text throws NumberFormatException to the caller.
     */
    fun getOperationBrightAndDegreeByMode(mode: Int): FloatArray {
        val operationConfig = FloatArray(2)
        val spName = SP_ILLUMINATION_INFO + saveId
        val brightValue = SharedPreferenceUtil.getString(activity, spName, "operation_bright_$mode")
        val degreeValue = SharedPreferenceUtil.getString(activity, spName, "operation_degree_$mode")

        operationConfig[0] = if (brightValue == "") 50f else java.lang.Float.parseFloat(brightValue)
        operationConfig[1] = if (degreeValue == "") 3.14f else java.lang.Float.parseFloat(degreeValue)
        return operationConfig
    }

    /**
     * ============================================================================================================================
     *
     *
     * 开关及模式设置
     *
     *
     * ============================================================================================================================
     */

    fun setIlluminationIsOpen(isOpen: Boolean) {

        // For groups, the on/off flag is saved before sending and no device check is made. For
        // single devices, the flag is saved only after the device or share lookup passes.
        if (mIsGroup) {

            val spName = SP_ILLUMINATION_INFO + saveId
            SharedPreferenceUtil.saveBoolean(activity, spName, "is_open", isOpen)

            val cmd = buildOpenOrCloseCmd(isOpen)
            Log.d(TAG, "setIlluminationIsOpen - cmd = $cmd")

            UdpUtil(cmd, activity, "", mLanHandler, deviceMac)

        } else {
            // An owned device must exist in the local database, while a shared device may be
            // missing from it. In the shared case, info stays null and the share record is looked
            // up instead.
            val info = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (info == null && !isShare) {
                return
            }

            // The LAN state is refreshed before the command is built, because buildOpenOrCloseCmd
            // picks both its head and its MAC field from isLan().
            setIsLan(checkIsLan(activity, deviceMac))

            val spName = SP_ILLUMINATION_INFO + saveId
            SharedPreferenceUtil.saveBoolean(activity, spName, "is_open", isOpen)

            val cmd = buildOpenOrCloseCmd(isOpen)
            Log.d(TAG, "setIlluminationIsOpen - cmd = $cmd")


            if (isLan()) {
                /* 局域网指令发送 */
                if (isShare) {
                    // If the share record is gone, the command is silently skipped, but the on/off
                    // flag saved above stays changed.
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, shareModel.ip, true).start()
                    }
                } else {
                    Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, info.getIp(), true).start()
                }

            } else {

                val userJid: String

                /* 广域网指令发送 */
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        // The remote address is the device MAC at the XMPP server, while the
                        // sender argument is this phone's MAC from getMacAddress. The command's
                        // MAC field is also this phone's MAC on WAN.
                        userJid = deviceMac + "@" + XMPPSERVERADDRESS
                        Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, shareModel, "", mWanHandler, true).start()
                    }
                } else {
                    userJid = deviceMac + "@" + XMPPSERVERADDRESS
                    Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, info, "", mWanHandler).start()
                }
            }


        }
    }

    fun setIlluminationMode(mode: Int) {

        if (mIsGroup) {
            // The group path sends the stored config for the mode and saves it back, with no check
            // on the built string.
            val modeConfig = getModeConfig(mode)

            color = modeConfig.color
            w = modeConfig.w
            this.mode = modeConfig.mode
            param = modeConfig.param
            // The stored smooth value of 0 becomes true here, and buildConfigCmd turns it back
            // into 0. Any other value becomes false and is sent as 1.
            smooth = modeConfig.smooth == 0

            /* 1.设置模式 */
            val setModeCmd = buildSetCmd(buildConfigCmd())
            UdpUtil(setModeCmd, activity, "", mLanHandler, deviceMac)

            /* 2.保存本地配置 */
            setModeConfig(modeConfig)
        } else {
            // Missing owned devices stop here before the scratch fields change, so a failed call
            // leaves both the fields and the stored config as they were.
            val info = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (info == null && !isShare) {
                return
            }


            setIsLan(checkIsLan(activity, deviceMac))

            // The config is read only after setIsLan, and the fields are filled before
            // buildConfigCmd runs, because the builder reads only the scratch fields.
            val modeConfig = getModeConfig(mode)

            color = modeConfig.color
            w = modeConfig.w
            this.mode = modeConfig.mode
            param = modeConfig.param
            smooth = modeConfig.smooth == 0

            /* 1.设置模式 */
            val setModeCmd = buildConfigCmd()

            // Only a non-empty config string is sent. In either case the config is still saved
            // below.
            if (setModeCmd != "") {
                val cmd = buildSetCmd(setModeCmd)
                Log.d(TAG, "setIlluminationMode - cmd = $cmd")

                if (isLan()) {
                    /* 局域网指令发送 */
                    if (isShare) {
                        val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                        if (shareModel != null) {
                            Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, shareModel.ip, true).start()
                        }
                    } else {
                        Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, info.getIp(), true).start()
                    }
                } else {

                    val userJid: String

                    /* 广域网指令发送 */
                    if (isShare) {
                        val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                        if (shareModel != null) {
                            // On this WAN path, the phone MAC is passed as the sender and the
                            // device JID as the target, which is the same pairing the other
                            // setters use, just through differently named locals.
                            userJid = getMacAddress(activity)
                            val jid = deviceMac + "@" + XMPPSERVERADDRESS
                            Log.d(TAG, "setIlluminationMode - userJID = $jid")
                            Smart2Thread(cmd, jid, activity, userJid, mLanHandler, shareModel, "", mWanHandler, true).start()
                        }
                    } else {
                        userJid = getMacAddress(activity)
                        val jid = deviceMac + "@" + XMPPSERVERADDRESS
                        Log.d(TAG, "setIlluminationMode - userJID = $jid")
                        Smart2Thread(cmd, jid, activity, userJid, mLanHandler, info, "", mWanHandler).start()
                    }
                }
            } else {
                Log.d(TAG, "setIlluminationMode - 命令发送失败，数据不完整")
            }

            /* 2.保存本地配置 */
            setModeConfig(modeConfig)
        }

    }

    /**
     * 亮度、颜色设置
     */

    fun setIlluminationBright(mode: Int, brightValue: Int) {

        // Changes only w. Color, mode and param come from the stored config, so the same call in
        // different modes sends different colors.
        if (mIsGroup) {

            val modeConfig = getModeConfig(mode)
            modeConfig.w = brightValue

            // This must run before buildSetCmd, which reads the scratch fields it fills. It also
            // writes the fully built config string under the mode's key.
            saveModeConfigToLocal(modeConfig)

            // The no-argument buildSetCmd wraps the current scratch config. For example,
            // "lan_phone%M1%p%set#255#0#0#80#1,0.0#1%klight" is a red light at brightness 80 in
            // the sun mode.
            val cmd = buildSetCmd()
            Log.d(TAG, "setIlluminationBright - cmd = $cmd")

            UdpUtil(cmd, activity, "", mLanHandler, deviceMac)

            /* 2.保存本地配置 */
            setModeConfig(modeConfig)

        } else {
            val info = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (info == null && !isShare) {
                return
            }

            // The single-device path repeats the group steps after the lookup and the LAN refresh.
            // The only difference is that the command goes to Smart1Thread or Smart2Thread instead
            // of UdpUtil.
            setIsLan(checkIsLan(activity, deviceMac))

            val modeConfig = getModeConfig(mode)
            modeConfig.w = brightValue

            saveModeConfigToLocal(modeConfig)

            val cmd = buildSetCmd()
            Log.d(TAG, "setIlluminationBright - cmd = $cmd")

            if (isLan()) {
                /* 局域网指令发送 */
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, shareModel.ip, true).start()
                    }
                } else {
                    Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, info.getIp(), true).start()
                }
            } else {

                val userJid: String

                /* 广域网指令发送 */
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        userJid = deviceMac + "@" + XMPPSERVERADDRESS
                        Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, shareModel, "", mWanHandler, true).start()
                    }
                } else {
                    userJid = deviceMac + "@" + XMPPSERVERADDRESS
                    Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, info, "", mWanHandler).start()
                }
            }

            /* 2.保存本地配置 */
            setModeConfig(modeConfig)
        }

    }

    fun setIlluminationColorAndDegree(mode: Int, color: Int, degree: Float) {

        if (mIsGroup) {

            // Replaces the color and the parameter. The parameter is passed through
            // NumberUtil.floatSave2Bit before it is stored or sent, and w keeps its stored value.
            val modeConfig = getModeConfig(mode)

            modeConfig.color = color
            modeConfig.param = NumberUtil.floatSave2Bit(degree)

            saveModeConfigToLocal(modeConfig)

            val cmd = buildSetCmd()
            Log.d(TAG, "setIlluminationColorAndDegree - cmd = $cmd")

            UdpUtil(cmd, activity, "", mLanHandler, deviceMac)

            /* 2.保存本地配置 */
            setModeConfig(modeConfig)

        } else {
            // Same lookup, LAN refresh, build, send and save sequence as setIlluminationBright,
            // with the changes applied to color and param instead of w.
            val info = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (info == null && !isShare) {
                return
            }

            setIsLan(checkIsLan(activity, deviceMac))

            Log.d(TAG, "setIlluminationColorAndDegree - mode = $mode color = $color degree = $degree")

            val modeConfig = getModeConfig(mode)

            modeConfig.color = color
            modeConfig.param = NumberUtil.floatSave2Bit(degree)

            saveModeConfigToLocal(modeConfig)

            val cmd = buildSetCmd()
            Log.d(TAG, "setIlluminationColorAndDegree - cmd = $cmd")

            if (isLan()) {
                /* 局域网指令发送 */
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, shareModel.ip, true).start()
                    }
                } else {
                    Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, info.getIp(), true).start()
                }

            } else {

                val userJid: String

                /* 广域网指令发送 */
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        userJid = deviceMac + "@" + XMPPSERVERADDRESS
                        Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, shareModel, "", mWanHandler, true).start()
                    }
                } else {
                    userJid = deviceMac + "@" + XMPPSERVERADDRESS
                    Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, info, "", mWanHandler).start()
                }
            }

            /* 2.保存本地配置 */
            setModeConfig(modeConfig)

        }
    }

    fun setIlluminationColorAndBright(mode: Int, color: Int, bright: Int, degree: Float) {

        // The operation values are saved before the group or device branch and before the lookup.
        // They persist even when an owned device is missing and nothing is sent.
        SharedPreferenceUtil.saveString(activity, SP_ILLUMINATION_INFO + saveId, "operation_bright_$mode", bright.toString())
        SharedPreferenceUtil.saveString(activity, SP_ILLUMINATION_INFO + saveId, "operation_degree_$mode", NumberUtil.floatSave2Bit(degree).toString())

        if (mIsGroup) {

            // Color, brightness and degree are all replaced in one command, so one message covers
            // what setIlluminationBright and setIlluminationColorAndDegree do separately.
            val modeConfig = getModeConfig(mode)

            modeConfig.color = color
            modeConfig.w = bright
            modeConfig.param = NumberUtil.floatSave2Bit(degree)

            saveModeConfigToLocal(modeConfig)

            val cmd = buildSetCmd()
            Log.d(TAG, "setIlluminationColorAndBright - cmd = $cmd")

            UdpUtil(cmd, activity, "", mLanHandler, deviceMac)

            /* 2.保存本地配置 */
            setModeConfig(modeConfig)

        } else {
            // Single-device branch, with the same early return and LAN refresh as the other
            // setters.
            val info = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (info == null && !isShare) {
                return
            }

            setIsLan(checkIsLan(activity, deviceMac))

            Log.d(TAG, "setIlluminationColorAndBright - mode = $mode color = $color bright = $bright")

            val modeConfig = getModeConfig(mode)

            modeConfig.color = color
            modeConfig.w = bright
            modeConfig.param = NumberUtil.floatSave2Bit(degree)

            saveModeConfigToLocal(modeConfig)

            val cmd = buildSetCmd()
            Log.d(TAG, "setIlluminationColorAndBright - cmd = $cmd")

            if (isLan()) {
                /* 局域网指令发送 */
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, shareModel.ip, true).start()
                    }
                } else {
                    Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, info.getIp(), true).start()
                }
            } else {

                val userJid: String

                /* 广域网指令发送 */
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        userJid = deviceMac + "@" + XMPPSERVERADDRESS
                        Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, shareModel, "", mWanHandler, true).start()
                    }
                } else {
                    userJid = deviceMac + "@" + XMPPSERVERADDRESS
                    Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, info, "", mWanHandler).start()
                }

            }

            /* 2.保存本地配置 */
            setModeConfig(modeConfig)

        }

    }

    /**
     * The speed is stored as a float param. For a speed of 3, the stream entry is later saved as
     * "0#0#0#1#5,3.0#..." and getModeConfig reads it back as 3.0.
     */
    fun setIlluminationStreamSpeed(mode: Int, speed: Int) {

        if (mIsGroup) {
            val modeConfig = getModeConfig(mode)

            modeConfig.param = speed.toFloat()
            saveModeConfigToLocal(modeConfig)

            val cmd = buildSetCmd()

            Log.d(TAG, "setIlluminationStreamSpeed - cmd = $cmd")

            UdpUtil(cmd, activity, "", mLanHandler, deviceMac)

            /* 2.保存本地配置 */
            setModeConfig(modeConfig)
        } else {
            // Single-device branch. The speed reaches the device only through the param field of
            // the full config string.
            val info = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (info == null && !isShare) {
                return
            }

            setIsLan(checkIsLan(activity, deviceMac))

            val modeConfig = getModeConfig(mode)

            modeConfig.param = speed.toFloat()
            saveModeConfigToLocal(modeConfig)

            val cmd = buildSetCmd()
            Log.d(TAG, "setIlluminationStreamSpeed - cmd = $cmd")

            if (isLan()) {
                /* 局域网指令发送 */
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, shareModel.ip, true).start()
                    }
                } else {
                    Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, info.getIp(), true).start()
                }

            } else {

                val userJid: String

                /* 广域网指令发送 */
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        userJid = deviceMac + "@" + XMPPSERVERADDRESS
                        Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, shareModel, "", mWanHandler, true).start()
                    }
                } else {
                    userJid = deviceMac + "@" + XMPPSERVERADDRESS
                    Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, info, "", mWanHandler).start()
                }
            }

            /* 2.保存本地配置 */
            setModeConfig(modeConfig)
        }

    }


    /**
     * ============================================================================================================================
     *
     *
     * 直接运行指定指令函数
     *
     *
     * ============================================================================================================================
     */

    /**
     * 随机颜色模式
     */
    fun setIlluminationColorByRandom() {

        // Math.random() lies in [0, 1), so value is an integer from 0 to 9 and every branch of the
        // when below is reachable.
        var value = (10 * Math.random()).toInt()

        var configMode = ""

        when (value) {
            // Each preset has the form "r#g#b#w#mode,param#smooth" with w 50, mode 4, param 0 and
            // smooth 0. Only the RGB part differs between entries.
            0 -> configMode = "255#0#0#50#4,0#0"
            1 -> configMode = "255#0#0#50#4,0#0"
            2 -> configMode = "255#128#0#50#4,0#0"
            3 -> configMode = "255#255#0#50#4,0#0"
            4 -> configMode = "0#255#0#50#4,0#0"
            5 -> configMode = "0#255#255#50#4,0#0"
            6 -> configMode = "0#0#255#50#4,0#0"
            7 -> configMode = "128#0#255#50#4,0#0"
            8 -> configMode = "128#0#255#50#4,0#0"
            9 -> configMode = "128#0#255#50#4,0#0"
        }

        // This first build serves the group path, whose head does not depend on isLan().
        var cmd = buildSetCmd(configMode)
        Log.d(TAG, "setIlluminationColorByRandom - cmd = $cmd")

        if (mIsGroup) {
            UdpUtil(cmd, activity, "", mLanHandler, deviceMac)

        } else {
            // Same lookup and early return as the other single-device senders. When it returns,
            // the music-mode state below is not saved.
            val info = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (info == null && !isShare) {
                return
            }

            setIsLan(checkIsLan(activity, deviceMac))
            // Rebuilt now that the LAN state is known, so the head and sender match the route.
            cmd = buildSetCmd(configMode)

            if (isLan()) {
                /* 局域网指令发送 */
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, shareModel.ip, true).start()
                    }
                } else {
                    Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, info.getIp(), true).start()
                }

            } else {

                val userJid: String

                /* 云端指令发送 */
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        userJid = deviceMac + "@" + XMPPSERVERADDRESS
                        Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, shareModel, "", mWanHandler, true).start()
                    }
                } else {
                    userJid = deviceMac + "@" + XMPPSERVERADDRESS
                    Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, info, "", mWanHandler).start()
                }

            }
        }


        // Only the on flag and current_mode "4" are stored, because setModeConfig writes no mode
        // string for MODE_MUSIC. The random color is therefore not kept locally.
        val modeConfig = ModeConfig(true, 0, 20, MODE_MUSIC, 0f, 0)

        setModeConfig(modeConfig)
    }

    /**
     * ============================================================================================================================
     *
     *
     * 定时器查询函数
     *
     *
     * ============================================================================================================================
     */

    fun prepareTimerData(): DeviceInfoModel? {

        // Returns null until receiveMsg has seen at least one timer reply. After that, it queries
        // through Smart2GetInfoUtil with the cached reply and publishes the filtered list into
        // static fields on DeviceDetailActivity.
        if (mIsGetTimerAndDelayTaskData) {

            // This header always uses "wan_phone" and this phone's MAC, whatever the current LAN
            // state.
            val infoGetTransferCmd = "wan_phone%" + getMacAddress(activity) + "%" + devicePwd + "%"

            // The type comes from the device version or from the share record's deviceType. It
            // stays 0 when the matching record is missing.
            var type = 0

            if (!isShare) {
                val info = DeviceDao.getDeviceByMac(activity, deviceMac)
                if (info != null) {
                    type = info.getVersion()
                }
            } else {
                val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                if (shareModel != null) {
                    type = shareModel.deviceType
                }
            }

            val info = Smart2GetInfoUtil.getSmart2Info(activity, mTimerAndDelayTaskCmd,
                    deviceMac, devicePwd, infoGetTransferCmd,
                    false, type)

            // A null result leaves the DeviceDetailActivity fields as they were and is returned to
            // the caller.
            if (info != null) {

                DeviceDetailActivity.timeLength = info.getTimerListLength()
                DeviceDetailActivity.timeList = info.getTimerList()

                val timeList = ArrayList<String>()

                // Entries that are null, or that contain any of the listed '#'-bounded markers,
                // are left out. The length field is then reset to the size of the kept list, so
                // the two stay consistent.
                for (i in DeviceDetailActivity.timeList.indices) {
                    if (DeviceDetailActivity.timeList[i] != null
                            && !DeviceDetailActivity.timeList[i].contains("#1024#")
                            && !DeviceDetailActivity.timeList[i].contains("#1025#")
                            && !DeviceDetailActivity.timeList[i].contains("#1125#")
                            && !DeviceDetailActivity.timeList[i].contains("#1225#")
                            && !DeviceDetailActivity.timeList[i].contains("#1029#")
                            && !DeviceDetailActivity.timeList[i].contains("#1129#")
                            && !DeviceDetailActivity.timeList[i].contains("#2000#")) {
                        timeList.add(DeviceDetailActivity.timeList[i])
                    }
                }

                DeviceDetailActivity.timeList = timeList.toTypedArray()
                DeviceDetailActivity.timeLength = DeviceDetailActivity.timeList.size
            }

            return info
        } else {
            return null
        }

    }

    /**
     * Returns the raw timer reply cached by receiveMsg, or null if none has arrived for this
     * instance yet.
     */
    fun getTimerAndDelayMinaData(): String? {

        if (mIsGetTimerAndDelayTaskData) {
            return mTimerAndDelayTaskCmd
        } else {
            return null
        }

    }

    fun checkDeviceFirmwareInfo(deviceFirmwareInfoListener: DeviceVersionInfo.GetDeviceVersionInfoListener) {

        DeviceVersionInfo.getInstance().getDeviceVersionInfo(activity, isShare, deviceMac, shareId, deviceFirmwareInfoListener)
    }

    /**
     * Starts the repeating status poll. The first check runs after time seconds, and handleMessage
     * then reposts every time seconds, so 5 means checks at 5 s, 10 s, 15 s and so on. Each call
     * starts its own chain, so calling twice without stopping doubles the polling.
     */
    fun checkIlluminationModeAndStatus(time: Int) {

        Log.d(TAG, "checkIlluminationModeAndStatus")

        val msg = Message.obtain()
        msg.what = HANDLER_CHECK_MODE
        msg.arg1 = time

        // A time of 0 sends the first check at once, and every repost is also immediate. Because
        // the reposts go through the handler's queue rather than a loop, they do not block the
        // thread.
        mLanHandler.sendMessageDelayed(msg, time * 1000L)
    }

    /**
     * Removes every queued status check, which ends all chains started by
     * checkIlluminationModeAndStatus.
     */
    fun stopIlluminationModeAndStatusCheck() {
        mLanHandler.removeMessages(HANDLER_CHECK_MODE)
    }

    /**
     * Groups have no timer poll. Unlike the status poll, the first timer check is sent at once and
     * only the repeats wait time seconds.
     */
    fun checkIlluminationTimer(time: Int) {
        if (mIsGroup) {
            return
        }
        
        Log.d(TAG, "checkIlluminationTimer")

        val msg = Message.obtain()
        msg.what = HANDLER_CHECK_TIMER
        msg.arg1 = time

        // Each call starts one more chain, so this should be paired with
        // stopIlluminationTimerCheck.
        mLanHandler.sendMessage(msg)
    }

    fun stopIlluminationTimerCheck() {
        if (mIsGroup) {
            return
        }

        // Removes every queued timer check for this handler. For groups this does nothing, because
        // no timer chain was ever started.
        mLanHandler.removeMessages(HANDLER_CHECK_TIMER)
    }

    fun openXmppListener() {

        // Registers the XmppConnectionEvent method below by its name. Renaming that method
        // requires changing this string, and closeXmppListener must be called to release the
        // registration.
        EventBus.getDefault().register(this, "XmppConnectionEvent", XmppConnectionEvent::class.java)
    }

    fun closeXmppListener() {
        EventBus.getDefault().unregister(this, XmppConnectionEvent::class.java)
    }

    /**
     * ============================================================================================================================
     *
     *
     * 私有函数，建造通信指令function
     *
     *
     * ============================================================================================================================
     */

    private fun buildOpenOrCloseCmd(isOpen: Boolean): String {

        // A single device on WAN puts this phone's MAC in the command instead of the device MAC.
        // For example, closing over WAN with password "p" gives "wan_phone%<phone
        // MAC>%p%close%klight".
        val transferMethod = if (mIsGroup || isLan()) "lan_phone" else "wan_phone"
        val openOrClose = if (isOpen) "open" else "close"

        val deviceMac = if (mIsGroup) deviceMac else if (isLan()) deviceMac else getMacAddress(activity)

        return "$transferMethod%$deviceMac%${devicePwd}%$openOrClose%klight"
    }

    /**
     * Builds the config string from the scratch fields only. It ignores saveId and the stored
     * values, so the fields must be filled first.
     */
    private fun buildConfigCmd(): String {

        var r = Color.red(color)
        var g = Color.green(color)
        var b = Color.blue(color)
        // The false/true smoothness maps to 1/0 in the string, which is the inverse of the read
        // step smooth == 0 used by the setters.
        val smoothInt = if (!smooth) 1 else 0
        val param = this.param

        /**
         * 接近纯红/绿/蓝时修正为纯色
         */
        if (r == 255 && g in 0..15 && b in 0..15) {
            // Colors within 15 of a pure primary are snapped to it. For example, (255, 10, 3)
            // becomes (255, 0, 0) and (12, 255, 7) becomes (0, 255, 0), while (255, 20, 0) is sent
            // as given.
            g = 0
            b = 0
        } else if (r in 0..15 && g == 255 && b in 0..15) {
            r = 0
            b = 0
        } else if (r in 0..15 && g in 0..15 && b == 255) {
            r = 0
            g = 0
        }

        Log.d(TAG, "buildConfigCmd -> r = $r g = $g b = $b")

        // For rgb(255,128,0), w 50, mode 2, param 0.5 and smooth false, this returns
        // "255#128#0#50#2,0.5#1". Float formatting always prints a decimal point, so a param of 3
        // becomes "3.0".
        return "$r#$g#$b#$w#$mode,$param#$smoothInt"
    }

    /**
     * The timer query always uses the WAN head and the device MAC. handleMessage sends it only
     * through Smart2Thread, whether or not the device is on the LAN.
     */
    private fun buildTimerCmd(): String {
        return "wan_phone%" + deviceMac + "%" + devicePwd + "%check#relay%timer"
    }

    /**
     * Uses the same head and MAC choice as buildOpenOrCloseCmd, with "set#" followed by the config
     * from the scratch fields as the fourth '%' field.
     */
    private fun buildSetCmd(): String {

        val transferMethod = if (mIsGroup || isLan()) "lan_phone" else "wan_phone"

        val deviceMac = if (mIsGroup) deviceMac else if (isLan()) deviceMac else getMacAddress(activity)

        return "$transferMethod%$deviceMac%${devicePwd}%set#${buildConfigCmd()}%klight"
    }

    /**
     * Sends a given config string in place of the scratch fields. setIlluminationColorByRandom
     * uses it for its presets and setIlluminationMode uses it for the group path.
     */
    private fun buildSetCmd(configMode: String): String {

        val transferMethod = if (mIsGroup || isLan()) "lan_phone" else "wan_phone"

        val deviceMac = if (mIsGroup) deviceMac else if (isLan()) deviceMac else getMacAddress(activity)

        return "$transferMethod%$deviceMac%${devicePwd}%set#$configMode%klight"
    }

    /**
     * Fills the scratch fields from the ModeConfig and stores the built string under the mode's
     * key. Callers rely on it to prepare the fields before they call the no-argument buildSetCmd.
     */
    private fun saveModeConfigToLocal(modeConfig: ModeConfig) {

        color = modeConfig.color
        w = modeConfig.w
        mode = modeConfig.mode
        param = modeConfig.param
        smooth = modeConfig.smooth == 0

        val modeConfigStr = buildConfigCmd()
        // The key uses the mode field just assigned, so the string lands under the ModeConfig's
        // own mode.
        SharedPreferenceUtil.saveString(activity, SP_ILLUMINATION_INFO + saveId, "mode_" + mode, modeConfigStr)
    }

    /**
     * Stored under its own key, separate from current_mode. setModeConfig and saveStatus never
     * change it.
     */
    fun saveLastMode(mode: Int) {
        SharedPreferenceUtil.saveString(activity, SP_ILLUMINATION_INFO + saveId, "last_mode", mode.toString() + "")
    }

    /**
     * Returns 1 (MODE_SUN) when nothing is stored. Stored text that is not a number throws
     * NumberFormatException.
     */
    fun getLastMode(): Int {

        val mode = SharedPreferenceUtil.getString(activity, SP_ILLUMINATION_INFO + saveId, "last_mode")
        return if (mode == "")
            1
        else
            Integer.parseInt(mode)
    }

    /**
     * ============================================================================================================================
     *
     *
     * Event和Handler回调函数
     *
     *
     * ============================================================================================================================
     */


    fun XmppConnectionEvent(event: XmppConnectionEvent) {
        // Handles XMPP events for the registration made in openXmppListener. Both listener calls
        // are posted to the UI thread, and any event is dropped once the activity is finishing.
        val message: String? = event.msg


        Log.d(TAG, "XmppConnectionEvent - message = $message")


        if (!TextUtils.isEmpty(message)) {

            // Only replies that name this device and contain both "wan_device" and "klack" count
            // as success. Every other non-empty message, even one meant for another device, goes
            // to onError with code 0.
            if (message!!.contains("wan_device")
                    && message.contains("klack")
                    && message.contains(deviceMac)) {

                if (responseListener != null) {
                    if (activity.isFinishing) return

                    activity.runOnUiThread {
                        responseListener.onResponse(message)
                    }
                }
            } else {
                if (responseListener != null) {
                    if (activity.isFinishing) return

                    activity.runOnUiThread {
                        responseListener.onError(0, message)
                    }
                }
            }
        }
    }

    override fun receiveMsg(message: Any?) {

        // For a null message, Kotlin's toString on Any? gives "null", which never contains a real
        // MAC, so nothing happens.
        val s = message.toString()

        Log.d(TAG, "receiveMsg - message = $message")

        // Unlike XmppConnectionEvent, these listener calls run directly on the thread that called
        // receiveMsg and are not posted to the UI thread.
        if (s.contains(deviceMac) && !activity.isFinishing) {

            // A retry notice is forwarded and then still checked below as a possible timer reply.
            if (s.contains("retry") && responseListener != null) {
                responseListener.onDeviceRetry()
            }
            if (s.contains("wan_server")
                    && s.contains("tack")
                    && s.contains("check")) {

                // The flag and cache are set before parsing, so prepareTimerData and
                // getTimerAndDelayMinaData work even if parsing below throws.
                mIsGetTimerAndDelayTaskData = true
                mTimerAndDelayTaskCmd = s

                // The timer list is the fourth '%' field, with '|' separating entries. The first
                // entry is a header, and the tasks start at index 1.
                val data = s.split("%")[3]

                val list = data.split("|")

                // "check#0" as the header means there are no tasks, so both the schedule text and
                // the delay state are cleared at once.
                if (list[0] == "check#0") {

                    responseListener?.onScheduleResponse("")
                    responseListener?.onDelayResponse(false, "")

                    return
                }

                //获取系统当前时间
                val nowTime: Long
                val now = System.currentTimeMillis()
                nowTime = now
                //定时器列表
                val expireList = ArrayList<TimerTask>()
                //是否符合延时任务
                var isConformDelayTask = false
                //延时任务剩余时间
                var delayTime = ""

                // Each task entry needs seven '#' fields: relate, repeat, start, open flag, end,
                // close flag and date. A shorter entry throws out of receiveMsg and stops the
                // parse, so no listener call is made.
                for (i in 1..list.size - 1) {
                    val detailData = list[i]

                    val detailDetail = detailData.split("#")

                    val relate = detailDetail[0]
                    val repeat = detailDetail[1]
                    val timeStart = detailDetail[2]
                    val openStatus = detailDetail[3]
                    val timeEnd = detailDetail[4]
                    val closeStatus = detailDetail[5]
                    val date = detailDetail[6]

                    /* 检查是否是延时任务 */
                    if (relate == "1023") {
                        // Relate "1023" marks a delay task. Each such entry overwrites delayTime
                        // and the flag, so the last delay entry in the list decides what
                        // onDelayResponse reports.
                        delayTime = TimerAndDelayUtil.getCurrentExecuteDelay(activity, list[i])
                        isConformDelayTask = delayTime != ""
                    } else {
                        // 不按星期重复的定时
                        if (date == "0") {
                            // Only entries whose repeat field is "y" take part. Date "0" means the
                            // start and end times carry their full date, and they are parsed
                            // directly with the pattern "yyyy-MM-dd-HH:mm:ss".
                            if (repeat != "y")
                                continue

                            if (timeStart == timeEnd) {
                                if (openStatus == "y")
                                    // The start becomes an open event and the end a close event,
                                    // each only when its own flag is "y". Past times are added as
                                    // well and are skipped later in the selection loop.
                                    expireList.add(TimerTask(
                                            TimeUtil.string2Long(timeStart, "yyyy-MM-dd-HH:mm:ss"),
                                            timeStart != timeEnd))
                                if (closeStatus == "y")
                                    expireList.add(TimerTask(
                                            TimeUtil.string2Long(timeEnd, "yyyy-MM-dd-HH:mm:ss"),
                                            false))
                            } else {
                                if (openStatus == "y")
                                    expireList.add(TimerTask(
                                            TimeUtil.string2Long(timeStart, "yyyy-MM-dd-HH:mm:ss"),
                                            timeStart != timeEnd))
                                if (closeStatus == "y")
                                    expireList.add(TimerTask(
                                            TimeUtil.string2Long(timeEnd, "yyyy-MM-dd-HH:mm:ss"),
                                            false))
                            }
                        } else {
                            if (repeat != "y")
                                continue
                            // Weekly entries list their days as comma-separated codes. Each code
                            // is turned into a day number from 1 (Monday) to 7 (Sunday) to compare
                            // with currentWeek.
                            val dateList = date.split(",")
                            val currentDate = Date(now)
                            val calendar = Calendar.getInstance()
                            calendar.firstDayOfWeek = Calendar.MONDAY
                            calendar.time = currentDate
                            // Calendar gives 1 for Sunday through 7 for Saturday, so currentWeek
                            // runs from 1 (Monday) to 7 (Sunday), matching the task values below.
                            var currentWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1
                            // Sunday comes back from Calendar as 1, so currentWeek becomes 0 and
                            // is moved to 7 here, which puts Monday at 1 through Sunday at 7.
                            if (currentWeek == 0) currentWeek = 7

                            // The day code "1" maps to 7 (Sunday) and any other code n maps to n -
                            // 1. For example, "2" becomes Monday (1) and "7" becomes Saturday (6).
                            for (temp in dateList) {
                                //这里value = 7就代表星期天
                                val value = if (temp == "1") 7 else Integer.parseInt(temp) - 1

                                // Only the time part of the stored start is kept, since the '-'
                                // split puts "HH:mm:ss" at index 3. It is combined with today's
                                // date, and the day offset added below moves it to the right
                                // weekday.
                                val startDateAndTime =
                                        TimeUtil.long2String(now, "yyyy-MM-dd-") + timeStart.split("-")[3]
                                val endDateAndTime = TimeUtil.long2String(now, "yyyy-MM-dd-") + timeEnd.split("-")[3]

                                // dif is the current day minus the task day. Zero means today, a
                                // negative value means later this week, and a positive value means
                                // the day has passed and the next occurrence is next week.
                                val dif = currentWeek - value
                                if (dif == 0) {
                                    val startDate = TimeUtil.string2Long(startDateAndTime, "yyyy-MM-dd-HH:mm:ss")
                                    val endDate = TimeUtil.string2Long(endDateAndTime, "yyyy-MM-dd-HH:mm:ss")
                                    // When the start is before the end on the same day, today's
                                    // times are used while now is before the end, because the dif
                                    // of 0 adds nothing. After the end, both times move 7 days
                                    // ahead, since (7 - currentWeek) + value equals 7 when value
                                    // equals currentWeek.
                                    if (startDate < endDate) {

                                        if (now < endDate) {
                                            if (openStatus == "y")
                                                expireList.add(TimerTask(
                                                        TimeUtil.string2Long(startDateAndTime, "yyyy-MM-dd-HH:mm:ss") + Math.abs(dif) * (1000 * 3600 * 24).toLong(),
                                                        startDateAndTime != endDateAndTime))
                                            if (closeStatus == "y")
                                                expireList.add(TimerTask(
                                                        TimeUtil.string2Long(endDateAndTime, "yyyy-MM-dd-HH:mm:ss") + Math.abs(dif) * (1000 * 3600 * 24).toLong(),
                                                        false))
                                        } else {
                                            if (openStatus == "y")
                                                expireList.add(TimerTask(
                                                        TimeUtil.string2Long(startDateAndTime, "yyyy-MM-dd-HH:mm:ss") + Math.abs((7 - currentWeek) + value) * (1000 * 3600 * 24).toLong(),
                                                        startDateAndTime != endDateAndTime))
                                            if (closeStatus == "y")
                                                expireList.add(TimerTask(
                                                        TimeUtil.string2Long(endDateAndTime, "yyyy-MM-dd-HH:mm:ss") + Math.abs((7 - currentWeek) + value) * (1000 * 3600 * 24).toLong(),
                                                        false))
                                        }
                                    } else if (startDate >= endDate) {
                                        // When the start is at or after the end (an equal pair or
                                        // one that crosses midnight), today's times are used only
                                        // while now is before the start. Otherwise both move a
                                        // full week ahead.
                                        if (now < startDate) {

                                            if (openStatus == "y")
                                                expireList.add(TimerTask(
                                                        TimeUtil.string2Long(startDateAndTime, "yyyy-MM-dd-HH:mm:ss") + Math.abs(dif) * (1000 * 3600 * 24).toLong(),
                                                        startDate != endDate))
                                            if (closeStatus == "y")
                                                expireList.add(TimerTask(
                                                        TimeUtil.string2Long(endDateAndTime, "yyyy-MM-dd-HH:mm:ss") + Math.abs(dif) * (1000 * 3600 * 24).toLong(),
                                                        false))
                                        } else {
                                            if (openStatus == "y")
                                                expireList.add(TimerTask(
                                                        TimeUtil.string2Long(startDateAndTime, "yyyy-MM-dd-HH:mm:ss") + Math.abs((7 - currentWeek) + value) * (1000 * 3600 * 24).toLong(),
                                                        startDate != endDate))
                                            if (closeStatus == "y")
                                                expireList.add(TimerTask(
                                                        TimeUtil.string2Long(endDateAndTime, "yyyy-MM-dd-HH:mm:ss") + Math.abs((7 - currentWeek) + value) * (1000 * 3600 * 24).toLong(),
                                                        false))
                                        }
                                    }
                                } else if (dif < 0) {
                                    // Later this week: for example, on Wednesday (3) a Friday (5)
                                    // task has dif -2, so 2 days are added to today's times.
                                    if (openStatus == "y")
                                        expireList.add(TimerTask(
                                                TimeUtil.string2Long(startDateAndTime, "yyyy-MM-dd-HH:mm:ss") + Math.abs(dif) * (1000 * 3600 * 24).toLong(),
                                                startDateAndTime != endDateAndTime))
                                    if (closeStatus == "y")
                                        expireList.add(TimerTask(
                                                TimeUtil.string2Long(endDateAndTime, "yyyy-MM-dd-HH:mm:ss") + Math.abs(dif) * (1000 * 3600 * 24).toLong(),
                                                false))
                                } else {
                                    // Earlier this week: for example, on Wednesday (3) a Monday
                                    // (1) task has dif 2, so (7 - 3) + 1 = 5 days are added,
                                    // landing on next Monday.
                                    if (openStatus == "y")
                                        expireList.add(TimerTask(
                                                TimeUtil.string2Long(startDateAndTime, "yyyy-MM-dd-HH:mm:ss") + Math.abs((7 - currentWeek) + value) * (1000 * 3600 * 24).toLong(),
                                                startDateAndTime != endDateAndTime))
                                    if (closeStatus == "y")
                                        expireList.add(TimerTask(
                                                TimeUtil.string2Long(endDateAndTime, "yyyy-MM-dd-HH:mm:ss") + Math.abs((7 - currentWeek) + value) * (1000 * 3600 * 24).toLong(),
                                                false))
                                }
                            }
                        }
                    }
                }

                // Sorts the collected events with TimeUtil.timerListSort. The loop below then
                // reports the first event, in that order, that lies after nowTime.
                TimeUtil.timerListSort(expireList)

                var hasScheduleTask = false

                for (curTimerTask in expireList) {

                    // Past events are skipped. With no listener, every event is skipped, and the
                    // later ?. calls then do nothing.
                    if (nowTime >= curTimerTask.time || responseListener == null) {
                        continue
                    }

                    val taskCalendar = GregorianCalendar()
                    taskCalendar.time = Date(curTimerTask.time)

                    val stringBuilder = StringBuilder()
                    stringBuilder.append(if (curTimerTask.openOrClose)
                        activity.resources.getString(R.string.device_open)
                    else
                        activity.resources.getString(R.string.device_close))

                    // An event on the same calendar day as now is shown as a 12-hour time. Any
                    // other day is shown as a weekday plus a 12-hour time. Both are followed by
                    // the localized open or close word.
                    if (TimeUtil.long2String(nowTime, "yyyy.MM.dd") == TimeUtil.long2String(curTimerTask.time, "yyyy.MM.dd")) {
                        responseListener?.onScheduleResponse(TimeUtil.longTo12Hour(curTimerTask.time) + " " + stringBuilder.toString())
                    } else {
                        responseListener?.onScheduleResponse(TimeUtil.long2WeekAnd12Time(activity, curTimerTask.time) + " " + stringBuilder.toString())
                    }

                    hasScheduleTask = true
                    break
                }

                // An empty string tells the listener there is no upcoming event. This also covers
                // a task list that held only delay entries.
                if (!hasScheduleTask) {
                    responseListener?.onScheduleResponse("")
                }

                // The delay state is always reported after the schedule, and it is false with an
                // empty time when the list had no delay entry.
                responseListener?.onDelayResponse(isConformDelayTask, delayTime)

            }
        }
    }

    /**
     * Serves three roles: it sends the repeating status check, it sends the repeating timer check,
     * and it forwards any other message as a device reply. It always returns false.
     */
    override fun handleMessage(msg: Message?): Boolean {

        if (msg == null) {
            return false
        }

        if (msg.what == HANDLER_CHECK_MODE) {

            val info = DeviceDao.getDeviceByMac(activity, deviceMac)
            // A missing owned device ends the status chain, because no follow-up message is
            // posted. Groups and shared devices continue without a database record.
            if (info == null && !isShare && !mIsGroup) {
                return false
            }

            val cmd = buildCheckCmd()
            Log.d(TAG, "handleMessage - checkModeCmd = $cmd")

            // This uses the LAN state left by the last setter or by setBaseControlCMD. It does not
            // refresh that state through checkIsLan as the setters do.
            if (mIsGroup) {
                UdpUtil(cmd, activity, "", mLanHandler, deviceMac)
            } else if (isLan()) {
                /* 局域网指令发送 */
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, shareModel.ip, true).start()
                    }
                } else {
                    Smart1Thread(cmd, "", "", mLanHandler, LANPORT, false, activity, info.getIp(), true).start()
                }

            } else {

                val userJid: String

                /* 广域网指令发送 */
                userJid = deviceMac + "@" + "getDeviceStatus" + "." + XMPPSERVERADDRESS
                if (isShare) {
                    val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                    if (shareModel != null) {
                        Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, shareModel, "getDeviceStatus", mWanHandler, true).start()
                    }
                } else {
                    Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, info, "getDeviceStatus", mWanHandler).start()
                }

            }

            // The next check is re-queued with the same interval from arg1, which keeps the chain
            // running until stopIlluminationModeAndStatusCheck removes it.
            val message = Message.obtain()
            message.what = HANDLER_CHECK_MODE
            message.arg1 = msg.arg1

            mLanHandler.sendMessageDelayed(message, msg.arg1 * 1000L)

        } else if (msg.what == HANDLER_CHECK_TIMER) {

            // The timer chain also stops for a missing owned device. A missing share record,
            // however, only skips the send and still re-queues.
            val info = DeviceDao.getDeviceByMac(activity, deviceMac)
            if (info == null && !isShare) {
                return false
            }

            val cmd = buildTimerCmd()
            Log.d(TAG, "handleMessage - checkTimerCmd = $cmd")

            // Timer queries always go to the "timetask" subdomain through Smart2Thread, whatever
            // isLan() reports.
            val userJid = deviceMac + "@" + "timetask" + "." + XMPPSERVERADDRESS

            if (isShare) {
                val shareModel = RoomDatabaseOperation.getInstance(activity).shareDao().getById(shareId)
                if (shareModel != null) {
                    Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, shareModel, "timetask", mWanHandler, true).start()
                }
            } else {
                Smart2Thread(cmd, userJid, activity, getMacAddress(activity), mLanHandler, info, "timetask", mWanHandler).start()
            }

            // Re-queued with the interval from arg1 until stopIlluminationTimerCheck removes it.
            val message = Message.obtain()
            message.what = HANDLER_CHECK_TIMER
            message.arg1 = msg.arg1

            mLanHandler.sendMessageDelayed(message, msg.arg1 * 1000L)

        } else {
            try {
                // Every other message is treated as a String reply from the senders. A different
                // obj type, or a null one, fails the cast, is caught, and is dropped without
                // calling the listener.
                val s = msg.obj as String

                Log.d(TAG, "handleMessage - dataCallback = $s")

                // LAN success replies must contain both "lan_device" and "klack". Anything else
                // goes to onError with code 0. Unlike receiveMsg, this filter does not check
                // deviceMac.
                if (s.contains("lan_device")
                        && s.contains("klack")) {

                    if (responseListener != null) {
                        if (activity.isFinishing) {
                            return false
                        }
                        responseListener.onResponse(s)
                    }
                } else {
                    if (responseListener != null) {
                        if (activity.isFinishing) {
                            return false
                        }
                        responseListener.onError(0, s)
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return false
    }

    /**
     * MINA response timeouts are ignored, so a WAN command that gets no answer produces no
     * listener callback.
     */
    override fun doWhenTimeOut(session: IoSession) {
        //do nothing
    }

    /**
     * Mutable holder for one mode's state. The setters change its color, w and param in place
     * before copying it into the scratch fields, and its smooth value of 0 stands for the true
     * smoothness flag.
     */
    data class ModeConfig(var isOpen: Boolean, var color: Int, var w: Int, var mode: Int, var param: Float, var smooth: Int)

    companion object {

        private const val TAG = "IlluminationControl"

        /**
         * Order matters: setModeConfig writes the full color string only for modes below
         * MODE_MUSIC, and it pads only MODE_STREAM, so renumbering these changes what gets stored.
         */
        const val MODE_SUN = 1
        const val MODE_COLOR = 2
        const val MODE_SLEEP = 3
        const val MODE_MUSIC = 4
        const val MODE_STREAM = 5

        /**
         * The prefix for the preference file name. Every key in this class lives in the file named
         * by this prefix plus saveId.
         */
        const val SP_ILLUMINATION_INFO = "light_illumination_info_"

        /**
         * These message codes share mLanHandler with the sender replies. Any other code falls into
         * the reply branch of handleMessage, so these must not collide with codes the senders
         * post.
         */
        const val HANDLER_CHECK_MODE = 5201
        const val HANDLER_CHECK_TIMER = 5202

        /**
         * Static and shared by every instance. It starts empty, so until a parse method sets it,
         * all reads and writes go to the file named by the prefix alone.
         */
        @JvmField
        var saveId : String = ""
    }
}
