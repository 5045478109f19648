/*
 * Wraps the camera SDK behind one singleton: it sets up the SDK, logs in, reads and saves camera
 * settings, checks firmware, builds Wi-Fi pairing QR codes, queries SD card and cloud timelines,
 * shares cameras, captures frames and runs a floating overlay player. Most operations either call
 * an SDKInstance method with a callback object or start a new Thread running a task object, and
 * the PrivaRexResult passed in is carried along to receive the outcome. Cloud timeline loading
 * resets shared day counters and then fires a section request and an event request that both start
 * one day before the same timestamp. The overlay is driven by showAlertPlayerWindow, which adds
 * the window and calls player, and by releaseAlertWindow, which tears both down; the mAlertIsShow
 * flag keeps these two paired.
 */
package com.brilavel.smartknorns.util.privarex

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.arcsoft.privarex.Privarex
import com.arcsoft.fullrelayjni.SDCardInfo
import com.google.gson.Gson
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance
import com.brilavel.smartknorns.database.model.OemInfo
import com.brilavel.smartknorns.event.MainActivityEvent
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.TimeUtil
import com.valvato.smartplugcronus.R
import com.v2.cldevicedata.CLXTimeSection
import com.v2.cldevicedata.TimelineInterval
import com.v2.clhttpclient.CloudManager
import com.v2.clsdk.CLXDeviceSession
import com.v2.clsdk.dns.CLDNS
import com.v2.clsdk.esd.CameraSettingParams.CameraSettingType
import com.v2.clsdk.model.CameraInfo
import com.v2.clsdk.model.TimelineEventInfo
import com.v2.clsdk.model.TimelineSectionInfo
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerParam
import com.v2.clsdk.player.CLXPlayerView
import com.v2.settings.bean.CameraImageRotate
import com.v2.settings.bean.FaceDetection
import com.v2.settings.bean.HDVideo
import com.v2.settings.bean.MotionDetection
import com.v2.settings.bean.MotionSensitivity
import com.v2.settings.bean.NightVision
import com.v2.settings.bean.NotificationInterval
import com.v2.settings.bean.SoundDetection
import com.v2.settings.bean.Status
import com.v2.settings.bean.StatusLight
import com.v2.settings.bean.TimeZone
import com.v2.settings.bean.Title
import com.v3.smartlinkopt.CLXSmartLinkQr
import com.v3.smartlinkopt.model.QRCodeInfo
import org.greenrobot.eventbus.EventBus
import java.util.Collections
import kotlin.jvm.internal.Ref

/**
 * As a Kotlin object, every field below is a single process-wide value shared by all callers and
 * by the threads and callbacks started from here.
 */
object PrivaRexSDKOperation {

    private val TAG = "PrivaRexSDKOperation"

    /**
     * Number of days of cloud history requested. getTimelineListData overwrites it with its
     * clamped serviceDay, which is at least 1, so the default of 30 applies only until that first
     * call.
     */
    internal var mCloudServiceDay = 30
    /**
     * Counts the one-day section requests issued since the last getTimelineListData reset. Each
     * call to getTimelineSectionsListData adds 1 before it sends its request.
     */
    internal var mHasFinishLoadSectionServiceDay = 0
    /**
     * Reset to 0 at the start of every getSDCardSectionList call, so the SD card section loading
     * progress starts over for each query.
     */
    internal var mHasFinishLoadSDCardSectionDay = 0
    /**
     * The event-list counterpart of mHasFinishLoadSectionServiceDay. It is reset by
     * getTimelineListData and incremented by getTimelineEventsListData.
     */
    internal var mHasFinishLoadEventServiceDay = 0

    /**
     * Last known SD card usage. It stays null until something assigns it, so readers must handle
     * null.
     */
    var sdCardInfo:SDCardInfo.SDCardUsage? = null   //  SD卡信息

    ///////////////////////////////////桌面悬浮窗/////////////////////////////////
    internal lateinit var mAlertCameraWindow: View
    /**
     * Guards the overlay so that showAlertPlayerWindow adds at most one window, and
     * releaseAlertWindow only removes and releases when a window is actually up.
     */
    internal var mAlertIsShow = false
    /**
     * Captured in showAlertPlayerWindow and reused by releaseAlertWindow, so removal goes through
     * the same WindowManager that added the view.
     */
    internal var mWindowManager: WindowManager? = null
    /**
     * The player inside the overlay. player() initialises and starts it, and releaseAlertWindow
     * resets its surface and releases its controller.
     */
    private var mPlayerView:CLXPlayerView? = null
    /**
     * Placeholder image that player() makes visible when the camera is offline or sleeping instead
     * of streaming.
     */
    internal lateinit var mDefaultCameraView:ImageView
    ////////////////////////////////////////////////////////////////////////////////

    ////////////
    //  初始化开放平台SDK
    ////////////
    fun initSDK(context: Context) {
        // Parses the inline JSON into OemInfo with Gson. With isDevEnv false and isInternational
        // true, the branch below skips the dev case, takes the else-if and selects ProInt.
        val oemInfo: OemInfo = Gson().fromJson("{\n" +
                "  \"productKey\": \"YOUR_PRODUCT_KEY\",\n" +
                "  \"productSecret\": \"YOUR_PRODUCT_SECRET\",\n" +
                "  \"isDevEnv\": false,\n" +
                "  \"userId\": \"\",\n" +
                "  \"password\": \"\",\n" +
                "  \"qrKey\": \"k1\",\n" +
                "  \"token\": \"\",\n" +
                "  \"isInternational\": true\n" +
                "}",OemInfo::class.java)


        Privarex.enableDebugLog(false)
        // Environment table: dev and international gives StgInt, dev only gives Stg, international
        // only gives ProInt, and neither leaves the default Pro.
        var serverEnv: CLDNS.ServerEnv = CLDNS.ServerEnv.Pro
        if (oemInfo.isDevEnv) {
            serverEnv = if (oemInfo.isInternational) CLDNS.ServerEnv.StgInt else CLDNS.ServerEnv.Stg
        } else if (oemInfo.isInternational) {
            serverEnv = CLDNS.ServerEnv.ProInt
        }
        // Passes the product key and secret from the parsed config together with the chosen
        // environment.
        Privarex.init(context, oemInfo.productKey, oemInfo.productSecret, serverEnv)
    }

    fun loginWithToken(name: String, token: String, privaRexResult: PrivaRexResult?) {
        // Logs in with the token and an empty second argument. The callback keeps name and token
        // so that its result handling can use them.
        SDKInstance.getInstance().login(token, "", LoginWithTokenCallback<Any>(name, token, privaRexResult))
    }

    //  获取国际版购买链接
    fun getIPCInternationalPurchaseUrl(activity: Activity, cameraInfo: CameraInfo, privaRexResult: PrivaRexResult?) {
        // The user id comes from the "userinfo" shared preferences under the key "userid". The
        // lookup task runs on a new thread rather than on the caller's thread.
        val userId = LocalInfoUtil.getValueFromSP(activity, "userinfo", "userid")
        Thread(GetIpcInternationalPurchaseUrlTask(userId, cameraInfo, privaRexResult, activity)).start()
    }

    //  获取摄像机参数
    fun getCameraParams(activity: Activity?, cameraInfo: CameraInfo, privaRexResult: PrivaRexResult?) {
        // Requests the camera's current settings by srcId and did. GetCameraParamsCallback holds
        // the activity and privaRexResult to report the outcome.
        SDKInstance.getInstance().getCurrentSetting(cameraInfo.srcId, cameraInfo.did, -1, GetCameraParamsCallback(activity, privaRexResult))
    }

    //  检查摄像机固件是否要进行升级
    fun checkCameraUpdate(activity: Activity, srcId: String, privaRexResult: PrivaRexResult?) {
        // The SDK takes lists of devices and update types, so a single srcId is wrapped in a
        // one-element list.
        var srcIds: MutableList<String> = java.util.ArrayList<String>()
        var device: String = srcId
        var types: MutableList<Int> = java.util.ArrayList<Int>()


        srcIds.add(device)
        //  查询的升级类型 1、2
        types.add(1)
        // Both update types 1 and 2 are queried in one request for this device.
        types.add(2)
        SDKInstance.getInstance().getDevicesUpdateInfo(srcIds, types, CheckCameraUpdateCallback(activity, privaRexResult))
    }


    //  设置摄像机 - PTZ
    fun setCameraPTZ(activity: Activity?, cameraInfo: CameraInfo, xmpDef: Int, privaRexResult: PrivaRexResult?) {
        // Each call starts its own Thread with no pooling, so rapid repeated PTZ commands can run
        // concurrently.
        Thread(SetCameraPtzThread(cameraInfo = cameraInfo, xmpDef = xmpDef, context = activity, privaRexResult = privaRexResult)).start()
    }

    //  保存摄像机状态到服务器
    fun updateConfig2Service(activity: Activity?, cameraInfo: CameraInfo, cameraSettingType: CameraSettingType, config: Any, privaRexResult: PrivaRexResult?) {
        // A config whose runtime type does not match the setting returns without calling
        // privaRexResult, so callers must not wait for a result in that case.
        when (cameraSettingType) {
            // Each branch follows the same pattern: check the runtime type of config, wrap it in
            // its setting bean, and save it under a "profile/general/..." path.
            // UpdateConfigCallback receives the bean and the setting type.
            CameraSettingType.LED -> {//LED
                if (config is Boolean) {
                    var statusLight = StatusLight()
                    // Boolean to text: true becomes "On" and false becomes "Off". The Boolean
                    // branches below for motion, face and sound detection use the same mapping.
                    statusLight.value = if (config) "On" else "Off"

                    Log.d(TAG, "update2Service - LED : $config")
                    SDKInstance.getInstance().saveSettingByPath(cameraInfo.srcId, cameraInfo.srcId, -1,
                            "profile/general/statusLight", statusLight, UpdateConfigCallback(activity, privaRexResult, cameraSettingType, statusLight))
                } else {
                    Log.d(TAG, "update2Service - LED failed")
                    return
                }
            }
            CameraSettingType.NightMode -> {//夜视模式
                if (config is Int) {
                    var nightVision = NightVision()
                    // Night mode is sent as the decimal text of the Int, so 2 becomes "2".
                    nightVision.value = config.toString()
                    Log.d(TAG, "update2Service - NightMode：$config")
                    SDKInstance.getInstance().saveSettingByPath(cameraInfo.srcId, cameraInfo.srcId, -1,
                            "profile/general/nightVision", nightVision, UpdateConfigCallback(activity, privaRexResult, cameraSettingType, nightVision))
                } else {
                    Log.d(TAG, "update2Service - NightMode failed")
                    return
                }
            }
            CameraSettingType.MotionDetection -> {//移动侦测
                if (config is Boolean) {
                    var motionDetection = MotionDetection()
                    motionDetection.value = if (config) "On" else "Off"
                    Log.d(TAG, "update2Service - MotionDetection：$config")
                    SDKInstance.getInstance().saveSettingByPath(cameraInfo.srcId, cameraInfo.srcId, -1,
                            "profile/general/motionDetection", motionDetection, UpdateConfigCallback(activity, privaRexResult, cameraSettingType, motionDetection))
                } else {
                    Log.d(TAG, "update2Service - MotionDetection failed")
                    return
                }
            }
            CameraSettingType.FaceDetection -> {//人脸侦测
                if (config is Boolean) {
                    var faceDetection = FaceDetection()
                    faceDetection.value = if (config) "On" else "Off"
                    Log.d(TAG, "update2Service - FaceDetection：$config")
                    SDKInstance.getInstance().saveSettingByPath(cameraInfo.srcId, cameraInfo.srcId, -1,
                            "profile/general/faceDetection", faceDetection, UpdateConfigCallback(activity, privaRexResult, cameraSettingType, faceDetection))
                } else {
                    Log.d(TAG, "update2Service - FaceDetection failed")
                    return
                }
            }
            CameraSettingType.SoundDetection -> {//声音侦测
                if (config is Boolean) {
                    var soundDetection = SoundDetection()
                    soundDetection.value = if (config) "On" else "Off"
                    Log.d(TAG, "update2Service - SoundDetection：$config")
                    SDKInstance.getInstance().saveSettingByPath(cameraInfo.srcId, cameraInfo.srcId, -1,
                            "profile/general/soundDetection", soundDetection, UpdateConfigCallback(activity, privaRexResult, cameraSettingType, soundDetection))
                } else {
                    Log.d(TAG, "update2Service - SoundDetection failed")
                    return
                }
            }
            CameraSettingType.MotionSensitivity -> {//侦测灵敏度
                if (config is Int) {
                    var motionSensitivity = MotionSensitivity()
                    // Sensitivity keeps the raw Int. Any range check is left to the SDK or the
                    // device.
                    motionSensitivity.value = config
                    Log.d(TAG, "update2Service - MotionSensitivity：$config")
                    SDKInstance.getInstance().saveSettingByPath(cameraInfo.srcId, cameraInfo.srcId, -1,
                            "profile/general/motionSensitivity", motionSensitivity, UpdateConfigCallback(activity, privaRexResult, cameraSettingType, motionSensitivity))
                } else {
                    Log.d(TAG, "update2Service - MotionSensitivity failed")
                    return
                }
            }
            CameraSettingType.HdVideoStreaming -> {//高清视频
                if (config is Int) {
                    var hdVideo = HDVideo()
                    // Only the value 1 turns HD on. Any other Int, such as 0 or 2, is sent as
                    // "Off".
                    hdVideo.value = if (config == 1) "On" else "Off"
                    Log.d(TAG, "update2Service - HdVideoStreaming：$config")
                    SDKInstance.getInstance().saveSettingByPath(cameraInfo.srcId, cameraInfo.srcId, -1,
                            "profile/general/HDVideo", hdVideo, UpdateConfigCallback(activity, privaRexResult, cameraSettingType, hdVideo))
                } else {
                    Log.d(TAG, "update2Service - HdVideoStreaming failed")
                    return
                }
            }
            CameraSettingType.CameraTimezone -> {//摄像机所处时区
                if (config is String) {
                    var timeZone = TimeZone()
                    timeZone.value = config
                    Log.d(TAG, "update2Service - CameraTimeZone：$config")
                    SDKInstance.getInstance().saveSettingByPath(cameraInfo.srcId, cameraInfo.srcId, -1,
                            "profile/general/timeZone", timeZone, UpdateConfigCallback(activity, privaRexResult, cameraSettingType, timeZone))
                } else {
                    Log.d(TAG, "update2Service - CameraTimeZone failed")
                    return
                }
            }
            CameraSettingType.CameraStatus -> {//摄像机状态Status：1为On打开，其他为OffByManual关闭
                if (config is Int) {
                    var status = Status()
                    status.value = when (config) {
                        1 -> "On"
                        else -> "OffByManual"
                    }
                    Log.d(TAG, "update2Service - change camera status：$config")
                    SDKInstance.getInstance().saveSettingByPath(cameraInfo.srcId, cameraInfo.srcId, -1,
                            "profile/general/status", status, UpdateConfigCallback(activity, privaRexResult, cameraSettingType, status))
                } else {
                    Log.d(TAG, "update2Service - change camera status failed")
                    return
                }
            }
            CameraSettingType.CameraName -> {//摄像机状名称
                if (config is String) {
                    var title = Title()
                    title.value = config
                    Log.d(TAG, "update2Service - change camera name：$config")
                    SDKInstance.getInstance().saveSettingByPath(cameraInfo.srcId, cameraInfo.srcId, -1,
                            "profile/general/title", title, UpdateConfigCallback(activity, privaRexResult, cameraSettingType, title))
                } else {
                    Log.d(TAG, "update2Service - change camera name failed")
                    return
                }
            }
            CameraSettingType.NotificationInterval -> {//摄像机的通知间隔
                if (config is Int) {
                    var notificationInterval = NotificationInterval()
                    notificationInterval.value = config
                    Log.d(TAG, "update2Service - NotificationInterval：$config")
                    SDKInstance.getInstance().saveSettingByPath(cameraInfo.srcId, cameraInfo.srcId, -1,
                            "profile/general/notificationInterval", notificationInterval, UpdateConfigCallback(activity, privaRexResult, cameraSettingType, notificationInterval))
                } else {
                    Log.d(TAG, "update2Service - NotificationInterval failed")
                    return
                }
            }
            CameraSettingType.RotateVideo -> {//摄像机视图反转
                if (config is Int) {
                    var cameraImageRotate = CameraImageRotate()
                    cameraImageRotate.value = config
                    Log.d(TAG, "update2Service - RotateVideo：$config")
                    // Same save pattern as the branches above. Here the rotation Int is stored
                    // unchanged.
                    SDKInstance.getInstance().saveSettingByPath(cameraInfo.srcId, cameraInfo.srcId, -1,"profile/general/cameraImageRotate", cameraImageRotate, UpdateConfigCallback(activity, privaRexResult, cameraSettingType, cameraImageRotate))
                } else {
                    Log.d(TAG, "update2Service - RotateVideo failed")
                    return
                }
            }
            else -> {
                // Any other setting type is only logged. No request is sent and privaRexResult is
                // never called.
                Log.d(TAG, "update2Service - 该事件无法提交 $cameraSettingType")
            }
        }
    }

    /**
     * 获取二维码
     */
    fun generateQrCode(wifiName: String, wifiPd: String, privaRexResult: PrivaRexResult?){
        //  清空账户信息中的密码
        CloudManager.getInstance().accountInfo.password = ""
        //  获取二维码的加密方式
        val securityType = QRCodeInfo.SecurityType.Visible

        // The pairing QR is built from the logged-in account, a fixed package string, the SDK QR
        // key, the Wi-Fi name and password, and the numeric value of the Visible security type.
        val qr = CLXSmartLinkQr(
                CloudManager.getInstance().account,
                "com.lenovo.linkapp", "",
                SDKInstance.getQrcodeKey(),
                "",
                wifiName,
                wifiPd,
                securityType.value
        )

        val qrcode =  SDKInstance.getQrcodeKey()
        //  根据wifi账号密码和二维码生成方式，创建 qrCodeInfo 对象
        val qrCodeInfo = QRCodeInfo(
                qrcode,
                wifiName, wifiPd, securityType, ""
        )
        qrCodeInfo.isEncryptAll = true
        // prepare is asynchronous, and the result reaches privaRexResult through the callback that
        // holds qr.
        qr.prepare(GenerateQrCodeCallback(qr, privaRexResult))
    }

    /**
     * 删除单个摄像机
     */
    fun removeCamera(activity: Activity?, cameraInfo: CameraInfo, privaRexResult: PrivaRexResult?){
        // Unregisters by did, email and srcId. RemoveCameraCallback keeps cameraInfo so the result
        // can be tied back to the removed camera.
        SDKInstance.getInstance().unregisterDevice(cameraInfo.did, cameraInfo.email, cameraInfo.srcId, -1, 0, RemoveCameraCallback(activity, cameraInfo, privaRexResult))
    }

    /**
     * 获取SD卡信息
     */
    fun getSDCardInfo(activity: Activity, deviceSession: CLXDeviceSession, privaRexResult: PrivaRexResult){
        // Runs the SD card query on a new thread through the device session. Results go to
        // privaRexResult from GetSdCardInfoTask.
        Thread(GetSdCardInfoTask(deviceSession, activity, privaRexResult)).start()
    }

    //  格式化SD卡
    fun formatSDCard(activity: Activity, deviceSession: CLXDeviceSession, privaRexResult: PrivaRexResult) {
        // Formatting also runs on its own thread. Nothing here stops two format calls on the same
        // session from overlapping.
        Thread(FormatSdCardTask(deviceSession, activity, privaRexResult)).start()
    }

    /**
     * 获取SD卡段落信息
     */
    fun getSDCardSectionList(activity: Activity, srcId: String, deviceSession: CLXDeviceSession, day: Int, privaRexResult: PrivaRexResult) {
        Log.d(TAG, "getSDCardSectionList - day = $day thread = ${Thread.currentThread().name}")
        mHasFinishLoadSDCardSectionDay = 0  //      查询SD卡段落的完成进度归0
        var mDay = day
        // Clamps the day count, so 0 or -3 becomes 1 and at least one day is always queried.
        if (mDay <= 0) {  //  日期必须是大于0的数字
            mDay = 1
        }

        val nowTime = System.currentTimeMillis()

        // nowTime is wrapped in a mutable Ref.LongRef, so the task holds a start time it can
        // change between requests instead of a fixed copy.
        Thread(SDCardSectionListTask(mDay, activity, srcId, Ref.LongRef().apply { element = nowTime }, deviceSession, privaRexResult)).start()
    }

    /*************************************************************************************************************/
    /**
     * 获取云录事件和段落信息
     */
    /*************************************************************************************************************/

    //  获取云服务的时间轴列表数据
    fun getTimelineListData(activity: Activity, cameraInfo: CameraInfo, serviceDay: Int, privaRexResult: PrivaRexResult) {
        var mServiceDay = serviceDay
        // Clamps like the SD card path, so a serviceDay of 0 becomes 1 and is stored in
        // mCloudServiceDay.
        if (mServiceDay <= 0) {  //  日期必须是大于0的数字
            mServiceDay = 1
        }
        mCloudServiceDay = mServiceDay
        // Both counters are zeroed before the first requests, so after this call each of them
        // reads 1.
        mHasFinishLoadSectionServiceDay = 0
        mHasFinishLoadEventServiceDay = 0
        Log.d(TAG, "getTimelineListData ----> mCloudServiceDay = $mCloudServiceDay")
        // One timestamp feeds both queries, so the section list and the event list cover the same
        // one-day window.
        val nowTime = System.currentTimeMillis()
        getTimelineSectionsListData(activity, nowTime, cameraInfo, privaRexResult)
        getTimelineEventsListData(activity, nowTime, cameraInfo, privaRexResult)
    }

    // 获取云服务的时间轴段落数据列表
    internal fun getTimelineSectionsListData(activity: Activity, starTime: Long, cameraInfo: CameraInfo, privaRexResult: PrivaRexResult) {
        Log.d(TAG, "getTimelineSectionsListData")
        // Incremented before the request is sent, so the counter already includes the request in
        // flight.
        mHasFinishLoadSectionServiceDay += 1
        //  往前一天
        val startTimeLong: Long = starTime - 86400000L
        val startTimeString = TimeUtil.long2String(startTimeLong, "yyyy:MM:dd HH:mm:ss")
        Log.d(TAG, "getTimelineSectionsListData - 获取数据的开始时间 - $startTimeString")
        // The 24H interval paired with the start a day back makes the window run from starTime
        // minus one day for 24 hours.
        val startTime = CLXTimeSection(startTimeLong, TimelineInterval.Timeline_Interval_24H)
        val deviceData = SDKInstance.getInstance().createDeviceData()
        // The callback receives startTimeLong and cameraInfo along with activity and
        // privaRexResult, so the handler knows which day and camera the sections belong to.
        deviceData.getTimelineSectionList(2,
                cameraInfo.srcId,
                cameraInfo.shareId,
                startTime,
                -1,
                200,
                "",
                "",
                TimelineSectionsListCallback(activity, privaRexResult, startTimeLong, cameraInfo))
    }

    //  获取云服务的时间事件列表数据
    internal fun getTimelineEventsListData(activity: Activity, starTime: Long, cameraInfo: CameraInfo, privaRexResult: PrivaRexResult) {
        Log.d(TAG, "getTimelineEventsListData")
        // Incremented before the request, mirroring the section counter.
        mHasFinishLoadEventServiceDay += 1
        //  往前一天
        val startTimeLong: Long = starTime - 86400000L
        var startTimeString: String = TimeUtil.long2String(startTimeLong, "yyyy:MM:dd HH:mm:ss")
        Log.d(TAG, "getTimelineEventsListData - 获取数据的开始时间 - $startTimeString")
        val deviceData = SDKInstance.getInstance().createDeviceData()

        val startTime = CLXTimeSection(startTimeLong, TimelineInterval.Timeline_Interval_24H)

        //  云服务
        deviceData.getTimelineEventList(2,
                false,
                if (!TextUtils.isEmpty(cameraInfo.relaySrcId)) {
                    cameraInfo.relaySrcId
                } else {
                    cameraInfo.srcId
                },
                "",
                startTime,
                10000,
                -1,
                false,
                null,
                if (SDKInstance.isGBStore()) "true" else "",
                "",
                "",
                "",
                TimelineEventsListCallback(activity, privaRexResult, startTimeLong, cameraInfo, starTime))
    }

    /*************************************************************************************************************/
    /**
     * 获取有数据的日期列表
     */
    /*************************************************************************************************************/
    fun getDateList(activity: Activity, srcId: String, isCloud: Boolean, privaRexResult: PrivaRexResult) {
        var type: Int
        // Only the cloud path queries anything. With isCloud false, no request is made and
        // privaRexResult is never called.
        if (isCloud) {
            // Type 2 is also the value the cloud timeline queries above pass, and here it is sent
            // as the string "2".
            type = 2

            //  从服务器获取摄像机的那几天存在段落
            val deviceData = SDKInstance.getInstance().createDeviceData()
            deviceData.getSectionSummary(srcId, type.toString(), GetDateListCallback(activity, privaRexResult))
        }

    }

    /*************************************************************************************************************/
    /**
     * 清除所有云存储片段
     */
    /*************************************************************************************************************/
    fun clearCloudAllClip(srcId: String) {
        Log.d(TAG, "clearCloudAllClip")
        Log.d(TAG, "clearCloudAllClip ----> $srcId")
        // Lists files up to now, with 10000 as the limit argument. The StringBuilder and the
        // ObjectRef start empty and are handed to ClearCloudAllClipCallback together with srcId.
        val deviceData = SDKInstance.getInstance().createDeviceData()
        val nowTime = System.currentTimeMillis()
        val fileIdList: StringBuilder = StringBuilder()
        val fileTypeList = Ref.ObjectRef<String>()
        fileTypeList.element = ""
        deviceData.getFileList(srcId, nowTime, 10000, ClearCloudAllClipCallback(fileIdList, fileTypeList, srcId))
    }

    internal fun deleteAllCloudFile(srcId: String?, fileIds: String?, fileAddrs: String?) {
        Log.d(TAG, "deleteAllCloudFile")
        // DeleteAllCloudFileCallback is referenced as an object rather than constructed, so every
        // delete shares the same callback instance.
        SDKInstance.getInstance().createDeviceData().deleteFile(srcId, fileIds, 0, fileAddrs, DeleteAllCloudFileCallback)
    }

    /*************************************************************************************************************/
    /**
     * sdk 事件/段落数据排重和排序
     */
    /*************************************************************************************************************/
    //  云录时间事件删除重复数据并排序
    fun timeLineEventListDataDuplicateRemovalAndSort(list: MutableList<TimelineEventInfo>) {
        // For each i, the inner loop scans from the end down to i+1 and removes entries with the
        // same start time, keeping the first occurrence. Walking downward keeps the indices still
        // to be visited valid. Start times [5,3,5,3] become [5,3,3] at i=0 and then [5,3] at i=1.
        // The outer range is fixed up front, but the inner range is empty once i reaches the
        // shrunken end, so no index goes out of range.
        for (i in 0 until list.size - 1) {
            for (j in list.size - 1 downTo i + 1) {
                if (list[j].getStartTime() == list[i].getStartTime()) {
                    list.removeAt(j)
                }
            }
        }
        // Sorting happens after deduplication, and TimelineEventComparator defines the order.
        Collections.sort(list, TimelineEventComparator())
    }

    //  云录时间段落删除重复数据并排序
    fun timeLineSectionListDataDuplicateRemovalAndSort(list: MutableList<TimelineSectionInfo>) {

        // Uses the same dedupe-then-sort steps as the event version. Any exception is swallowed,
        // so the list stays however far the work got and the caller gets no signal.
        try {
            for (i in 0 until list.size - 1) {
                for (j in list.size - 1 downTo i + 1) {
                    if (list[j].getStartTime() == list[i].getStartTime()) {
                        list.removeAt(j)
                    }
                }
            }
            Collections.sort(list, TimelineSectionComparator())
        } catch (e:Exception){

        }

    }

    //  SD卡录像段落删除上重复数据并排序
    fun sdCardSectionListDataDuplicateRemovalAndSort(list: MutableList<TimelineSectionInfo>) {
        // SD card sections share the cloud section type, so the same dedupe and sort rules apply.
        timeLineSectionListDataDuplicateRemovalAndSort(list)
    }

    //  云服务那几天存在段落 - 删除重复数据并排序
    fun callBackDateDuplicateRemovalAndSort(list: MutableList<String>) {
        // Compares with string equality and keeps the first occurrence, so ["x","y","x"] becomes
        // ["x","y"] before DateDuplicateRemovalComparator sorts it.
        for (i in 0 until list.size - 1) {
            for (j in list.size - 1 downTo i + 1) {
                if (list[j].equals(list[i])) {
                    list.removeAt(j)
                }
            }
        }
        Collections.sort(list, DateDuplicateRemovalComparator)
    }

    /*************************************************************************************************************/
    /**
     * 截图
     */
    /*************************************************************************************************************/

    //  抓取视频帧
    fun captureFrame(activity: Activity, playerController: CLXPlayerController, privaRexResult: PrivaRexResult) {
        // Frame capture runs on a new thread, and CaptureFrameTask reports through privaRexResult.
        Thread(CaptureFrameTask(playerController, activity, privaRexResult)).start()
    }

    /*************************************************************************************************************/
    /**
     * 共享摄像机
     */
    /*************************************************************************************************************/

    //  共享摄像机
    fun shareDevice(activity: Activity, srcId: String, token: String?, email: String, privaRexResult: PrivaRexResult) {
        // token may be null and is passed to the SDK as is.
        SDKInstance.getInstance().shareDevice(token, srcId, email, ShareDeviceCallback(activity, privaRexResult))
    }

    //  取消共享
    fun cancelShareDevice(activity: Activity, srcId: String, shareId: String, privaRexResult: PrivaRexResult) {
        Log.d(TAG, "cancelShareDevice - srcId = $srcId shareId = $shareId")
        // Cancels the share identified by srcId and shareId, with 4 passed as a fixed argument.
        SDKInstance.getInstance().cancelDeviceShare(srcId, shareId, 4, CancelShareDeviceCallback(activity, privaRexResult))
    }

    //  获取分享列表
    fun getShareList(activity: Activity, srcId: String, privaRexResult: PrivaRexResult) {
        Log.d(TAG, "getShareList - srcId = $srcId")
        // Fetches the private share list for srcId. ShareListCallback reports it to
        // privaRexResult.
        SDKInstance.getInstance().getPrivateShareList(srcId, ShareListCallback<Any>(activity, privaRexResult))
    }

    /*************************************************************************************************************/
    /**
     * 桌面悬浮窗
     */
    /*************************************************************************************************************/

    //  弹出悬浮窗
    fun showAlertPlayerWindow(context: Context, cameraInfo: CameraInfo) {
        // A second call while the overlay is up returns with no change, so the first camera keeps
        // playing.
        if (mAlertIsShow) {
            return
        }
        mAlertIsShow = true
        // Inflated with a null parent because the view is attached directly through WindowManager
        // rather than into a layout.
        mAlertCameraWindow = LayoutInflater.from(context).inflate(R.layout.window_alert_player_camera, null)
        mPlayerView = mAlertCameraWindow!!.findViewById(R.id.playerView)
        mDefaultCameraView =  mAlertCameraWindow!!.findViewById(R.id.defaultCameraView)
        val  closeView: ImageView =  mAlertCameraWindow!!.findViewById(R.id.closeAlertWindow)
        mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params: WindowManager.LayoutParams = WindowManager.LayoutParams()
        // The size is 250 by 140 dp, converted to pixels for this screen's density.
        params.width = ScreenUtil.dip2px(context, 250f)
        params.height = ScreenUtil.dip2px(context, 140f)
        params.x = 0
        params.y = 0
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlays. Older versions
        // use TYPE_SYSTEM_ALERT.
        if (android.os.Build.VERSION.SDK_INT >= 26) {//8.0新特性
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY

        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        params.gravity = Gravity.END or Gravity.TOP
        // FLAG_NOT_FOCUSABLE keeps key input going to whatever is behind the overlay while touches
        // on the overlay still arrive.
        params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        params.format = PixelFormat.RGBA_8888
        // Adding an overlay window needs the draw-over-apps permission, which
        // startAlertWindowCheckPermission checks.
        mWindowManager!!.addView(mAlertCameraWindow, params)
        // These start values are copied into AlertWindowTouchListener when it is constructed, so
        // the listener tracks drag state in its own fields. Later changes to these locals would
        // not reach it.
        var touchStartX = 0
        var touchStartY = 0
        var lastTouchX: Int = 0
        var lastTouchY: Int = 0
        var lastTouchTime: Long = 0

        mAlertCameraWindow!!.setOnTouchListener(AlertWindowTouchListener(touchStartX, touchStartY, lastTouchX, lastTouchY, lastTouchTime, params, context, cameraInfo))

        closeView.setOnClickListener(AlertWindowCloseClickListener)

        // Playback starts immediately after the window is attached.
        player(cameraInfo, mPlayerView!!)

    }

    fun player(cameraInfo: CameraInfo, playerView: CLXPlayerView) {

        // SCREEN_KEEP_ON announces that the overlay player is starting. releaseAlertWindow posts
        // SCREEN_KEEP_OFF to pair with it.
        EventBus.getDefault().post(MainActivityEvent(MainActivityEvent.SCREEN_KEEP_ON))
        val isClip = false
        playerView.init(cameraInfo.isFishEyeCamera, true, cameraInfo, isClip)
        val playerController = playerView.playerController
        // Mutable holders shared with the player delegate and the message listener, so either one
        // can update the offline and sleep state the other reads.
        val isOffline = Ref.BooleanRef()
        val isSleeping = Ref.BooleanRef()
        if (!cameraInfo.isOnline) {
            isOffline.element = true
        }
        //  状态 0、3、4 时按休眠显示
        isSleeping.element = cameraInfo.deviceStatus == 4 || cameraInfo.deviceStatus == 0 || cameraInfo.deviceStatus == 3
        playerView.setTouchEnabled(false)
        // Offline is checked first, so a camera that is both offline and in status 0 shows the
        // offline message and icon.
        if (isOffline.element) {
            mDefaultCameraView!!.visibility = View.VISIBLE
            val statusView: TextView = mAlertCameraWindow!!.findViewById(R.id.cameraStatusView)

            statusView.setVisibility(View.VISIBLE)
            statusView.text = mAlertCameraWindow!!.getContext()!!.getResources().getString(R.string.camera_is_offline)

            statusView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                            mAlertCameraWindow!!.context,
                            R.mipmap.ic_camera_suspension_offline
                    ), null, null, null
            )

            val loadingView = mAlertCameraWindow!!.findViewById<ProgressBar>(R.id.loadingView)
            loadingView.visibility = View.GONE
        } else if (isSleeping.element) {
            mDefaultCameraView!!.visibility = View.VISIBLE
            val statusView: TextView = mAlertCameraWindow!!.findViewById(R.id.cameraStatusView)

            statusView.setVisibility(View.VISIBLE)
            statusView.text = mAlertCameraWindow!!.getContext()!!.getResources().getString(R.string.camera_turned_off)
            statusView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                            mAlertCameraWindow!!.context,
                            R.mipmap.ic_camera_suspension_sleep
                    ), null, null, null
            )
            val loadingView = mAlertCameraWindow!!.findViewById<ProgressBar>(R.id.loadingView)
            loadingView.visibility = View.GONE
        }

        // The model is compared case-insensitively, so "C71" and "IPC" also match and get a
        // buffered player. Every other model uses default preparation.
        if (cameraInfo.model.toLowerCase().equals("c71")
                || cameraInfo.model.toLowerCase().equals("ipc")
        ) {
            val playerParam = CLXPlayerParam()
            playerParam.isNeedBuffer = true
            playerController.preparePlayer(playerParam)
        } else {
            playerController.preparePlayer()
        }

        // The state delegate and the message listener are attached after start, and both receive
        // the same isOffline and isSleeping holders.
        playerController.start()
        playerController.setPlayerStateDelegate(PrivaRexPlayerDelegate(cameraInfo, playerController, isSleeping, isOffline, playerView))
        // A message listener is registered on every call to player().
        SDKInstance.getInstance().registerCameraMessageListener(CameraMessageListener(cameraInfo, isOffline, playerController, isSleeping))
    }

    fun releaseAlertWindow(){
        // Clearing mAlertIsShow inside the guard makes a second release call a no-op.
        if (mAlertIsShow) {
            EventBus.getDefault().post(MainActivityEvent(MainActivityEvent.SCREEN_KEEP_OFF))
            mAlertIsShow = false
            // The surface is reset while the view is still attached. The window is removed next,
            // and the player is released last.
            mPlayerView!!.playerController.resetSurfaceView()
            mWindowManager!!.removeView(mAlertCameraWindow)
            //    释放播放器
            mPlayerView!!.playerController.releasePlayer()
        }
    }

    fun startAlertWindowCheckPermission(context: Context): Boolean {
        // Below Android 6.0 the overlay permission is granted at install, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                return true
            } else {
                // Shows a dialog whose Allow button is handled by AlertPermissionClickListener.
                // The method returns false at once without waiting for the user, so the caller has
                // to check again later.
                AlertDialog.Builder(context).setTitle(
                        context.getString(
                                R.string.dialog_window_title,
                                context.getString(com.v2.clsdk.R.string.app_name)
                        )
                )
                        .setMessage(context.getString(R.string.dialog_window_msg))
                        .setCancelable(true)
                        .setPositiveButton(
                                context.getString(R.string.common_allow),
                                AlertPermissionClickListener(context)
                        )
                        .setNegativeButton(context.resources.getString(R.string.common_cancel), null)
                        .show()
                return false
            }
        } else {
            //6.0以下，直接开启悬浮窗
            return true
        }
    }
}
