/*
 * Defines the string keys that name device settings, each written as a slash-separated path of the
 * form profile/<section>/<name>. Most keys sit in the general section and a few sit in the alerts
 * section. The class holds only public static final String fields and no methods, so callers read
 * the keys by class name; nothing here keeps state or needs an order of calls. Several pairs of
 * fields hold the same path, so either name of a pair selects the same setting, and two fields are
 * numeric codes rather than paths.
 */
package com.v2.clhttpclient.api;

/**
 * Every field is a compile-time constant, so the Java compiler copies its value into each class
 * that reads it. Changing a path here reaches those callers only after they are recompiled too.
 */
public class SettingPaths {

    /**
     * The first segment of each path is always profile, and every path has exactly three segments.
     * The last segment keeps the exact letter case the string carries, so a lookup that compares
     * with equals must match that case.
     */
    public final static String GENERAL_MODEL = "profile/general/model";
    public final static String GENERAL_TITLE = "profile/general/title";
    public final static String GENERAL_DESCRIPTION = "profile/general/description";
    /**
     * The field name mixes case (Resolution) while the path segment is all lower case; only the
     * string value reaches code that uses the field.
     */
    public final static String GENERAL_Resolution = "profile/general/resolution";
    /**
     * The segment keeps its upper-case letters, SDKVersion, unlike most segments here, which start
     * in lower case.
     */
    public final static String GENERAL_SDKVERSION = "profile/general/SDKVersion";
    public final static String GENERAL_MACADDRESS = "profile/general/macAddress";

    /**
     * 设备ID
     */
    public final static String GENERAL_DEVICEID = "profile/general/deviceId";
    /**
     * 视频质量
     */
    public final static String GENERAL_VIDEOQUALITY = "profile/general/videoQuality";
    /**
     * 视频录制时间
     */
    public final static String GENERAL_VIDEORECORDTIME = "profile/general/videoRecordTime";
    /**
     * 声音检测
     */
    public final static String GENERAL_SOUNDDETECTION = "profile/general/soundDetection";
    /**
     * 移动检测
     */
    public final static String GENERAL_MOTIONDETECTION = "profile/general/motionDetection";
    /**
     * 篡改检测
     */
    public final static String GENERAL_TAMPERDETECTION = "profile/general/tamperDetection";
    /**
     * 声音敏感度
     */
    public final static String GENERAL_SOUNDSENSITIVITY = "profile/general/soundSensitivity";
    /**
     * 移动敏感度
     */
    public final static String GENERAL_MOTIONSENSITIVITY = "profile/general/motionSensitivity";
    /**
     * 移动追踪
     */
    public final static String GENERAL_AUTOTRACKING = "profile/general/autoTracking";
    /**
     * 移动追踪返回时间
     */
    public final static String GENERAL_MOTIONTRACKBACKTIME = "profile/general/motionTrackBackTime";
    /**
     * 移动区域
     */
    public final static String GENERAL_MOTIONREGIONS = "profile/general/motionRegions";
    /**
     * 夜视
     */
    public final static String GENERAL_NIGHTVISION = "profile/general/nightVision";
    /**
     * 夜视敏感度
     */
    public final static String GENERAL_NIGHTVISIONSENSITIVITY = "profile/general/nightVisionSensitivity";
    /**
     * 视频录制
     */
    public final static String GENERAL_VideoRecord = "profile/general/videoRecord";
    /**
     * 状态
     */
    public final static String GENERAL_STATUS = "profile/general/status";
    /**
     * 开启声音
     */
    public final static String GENERAL_VOLUMEMUTE = "profile/general/volumeMute";
    /**
     * 定时开启声音
     */
    public final static String GENERAL_SCHEDULEMUTE = "profile/general/scheduleMute";
    /**
     * 移动侦测
     */
    public final static String GENERAL_MotionDetectionSchedules = "profile/general/motionDetectionSchedules";
    /**
     * 定时开关机
     */
    public final static String GENERAL_SCHEDULETURNOFF = "profile/general/scheduleTurnOff";
    /**
     * 定时上云
     */
    public final static String GENERAL_SCHEDULECLOUDRECORD = "profile/general/scheduleCloudRecord";
    /**
     * P2P缩略图
     */
    public final static String GENERAL_P2PTHUMB = "profile/general/p2pthumb";


    /**
     * Holds the same path as GENERAL_NewP2P further down. Equal string literals are interned, so
     * both fields refer to one String object and compare equal either way.
     */
    public static final String GENERAL_NEWP2P = "profile/general/newp2p";
    /**
     * 时区
     */
    public final static String GENERAL_TIMEZONE = "profile/general/timeZone";

    /**
     * @describe 录制至 云存\SD卡
     */
    public final static String GENERAL_RECORDTO = "profile/general/recordTo";

    public final static String GENERAL_EMAILNOTIFICATION = "profile/general/emailNotification";
    /**
     * - 电话通知
     */
    public final static String GENERAL_PHONENOTIFICATION = "profile/general/phoneNotification";
    /**
     * - 外部OSD
     */
    public final static String GENERAL_EXTOSD = "profile/general/extOSD";
    public final static String GENERAL_LOCALRECORDING = "profile/general/localRecording";
    public final static String GENERAL_MAGICZOOM = "profile/general/magicZoom";
    public final static String GENERAL_TIMEOSD = "profile/general/timeOSD";
    public final static String GENERAL_TitleOSD = "profile/general/titleOSD";
    public final static String GENERAL_WEBSOCKET = "profile/general/webSocket";

    public final static String GENERAL_NETWORKQUALITY = "profile/general/networkQuality";
    public final static String GENERAL_LOG = "profile/general/log";
    public final static String GENERAL_WIFIQUALITY = "profile/general/wifiQuality";
    public final static String GENERAL_ANTIFLICKER = "profile/general/antiFlicker";
    /**
     * HDVideo and HDR keep their capitals in the path segment, so a lower-cased form such as hdr
     * would not match them under equals.
     */
    public final static String GENERAL_HDVIDEO = "profile/general/HDVideo";
    public final static String GENERAL_HDR = "profile/general/HDR";

    public final static String GENERAL_RICHTEXT = "profile/general/richText";

    public final static String GENERAL_OPTICAL_ZOOM = "profile/general/opticalZoom";
    /**
     * GENERAL_MECHICAL_SHUTTER and GENERAL_MECHICALSHUTTER further down carry the same path, so
     * code may use either name for one setting.
     */
    public final static String GENERAL_MECHICAL_SHUTTER = "profile/general/mechicalShutter";
    /**
     * GENERAL_WIFI_NETWORK and GENERAL_WIFINETWORK hold the identical path, as do
     * GENERAL_LIVE_CTRL and GENERAL_LIVECTRL below; each pair names one setting twice.
     */
    public final static String GENERAL_WIFI_NETWORK = "profile/general/wifiNetWork";
    public final static String GENERAL_WIFINETWORK = "profile/general/wifiNetWork";
    public final static String GENERAL_NOTIFICATIONINTERVAL = "profile/general/notificationInterval";
    public final static String GENERAL_BOOTSOUND = "profile/general/bootSound";
    public final static String GENERAL_SELFDEFINE = "profile/general/selfDefine";
    public final static String GENERAL_LIVE_CTRL = "profile/general/liveCtrl";
    public final static String GENERAL_LIVECTRL = "profile/general/liveCtrl";
    public final static String GENERAL_CAMERASOUND = "profile/general/cameraSound";
    public final static String GENERAL_STATUSLIGHT = "profile/general/statusLight";
    public final static String GENERAL_CLOUDRECORD = "profile/general/cloudRecord";
    public final static String GENERAL_PERSON_SCHEDULES = "profile/general/personSchedules";
    public final static String GENERAL_PERSON_STATUS = "profile/general/personStatus";
    public final static String GENERAL_PERSON_REGION = "profile/general/personRegion";
    public final static String GENERAL_VIEW_TIMELINE = "profile/general/viewTimeline";
    /**
     * These three fields carry a SubDevice prefix in their names, yet their paths sit directly
     * under profile/general with the short segments mic, speaker and ptz, and no sub-device part
     * appears in the path.
     */
    public final static String GENERAL_SubDeviceMic = "profile/general/mic";
    public final static String GENERAL_SubDeviceSpeaker = "profile/general/speaker";
    public final static String GENERAL_SubDevicePtz = "profile/general/ptz";
    /**
     * Same path as GENERAL_P2PTHUMB above, so reading or writing through either field addresses
     * the same setting.
     */
    public final static String GENERAL_P2P_THUMBNAIL = "profile/general/p2pthumb";
    public final static String GENERAL_FULLDUPLEX_TALK = "profile/general/fullDuplexTalk";
    /**
     * Same path as GENERAL_FULLDUPLEX_TALK on the line before.
     */
    public final static String GENERAL_FULLDUPLEXTALK = "profile/general/fullDuplexTalk";
    public final static String GENERAL_SubStatusLight = "profile/general/subStatusLight";


    /**
     * videoAdjust and videoAdjustData are separate keys. The second is not a child of the first,
     * since each path stops at three segments.
     */
    public final static String GENERAL_VideoAdjust = "profile/general/videoAdjust";
    public final static String GENERAL_VideoAdjustData = "profile/general/videoAdjustData";

    /**
     * These two values are bare numeric strings rather than profile paths, so they lack the
     * three-segment shape of the other fields and do not split into sections on the slash.
     */
    public final static String SETTINGCODE_BITRATE = "1000";
    public final static String SETTINGCODE_LIVESTRATEGY = "999";


    //破眼红外补光
    public static final String GENERAL_LIGHT_CONTROL = "profile/general/light";

    //手电筒

    public static final String GENERAL_LIGHT_FEATURE = "profile/general/lightFeature";

    public final static String GENERAL_CAMERAIMAGEROTATE = "profile/general/cameraImageRotate";
    public final static String GENERAL_PTZPANO = "profile/general/ptzPano";

    public static final String GENERAL_NoPtzPreset = "profile/general/noPtzPreset";

    public static final String GENERAL_NewP2P = "profile/general/newp2p";


    /**
     * GENERAL_IMAGETIMINGLEVELS, with a trailing s, and GENERAL_IMAGETIMINGLEVEL further down are
     * distinct paths that differ only by that final letter, so they name two different settings.
     */
    public static final String GENERAL_IMAGETIMINGLEVELS = "profile/general/imageTimingLevels";


    public static final String GENERAL_DEVICETYPE = "profile/general/deviceType";

    public static final String GENERAL_FISHEYE_INSTALL_POS = "profile/general/fisheyeInstallPos";


    /**
     * acoustoOptic, acoustoOpticAlarmFeature, acoustoOpticAlarmDur and acoustoOpticFeature are
     * four separate keys. The shared prefix does not group them, because each is its own final
     * segment under profile/general.
     */
    public static final String GENERAL_ACOUSTO_OPTIC = "profile/general/acoustoOptic";


    // ai 声音识别SoundIDLoc

    public static final String GENERAL_SOUNDIDLOC = "profile/general/soundIDLoc";

    public static final String GENERAL_IdLocBackTime = "profile/general/idLocBackTime";

    public static final String GENERAL_ForceDestroyAlert = "profile/general/forceDestroyAlert";


    public static final String GENERAL_AcoustoOpticAlarmFeature = "profile/general/acoustoOpticAlarmFeature";

    public static final String GENERAL_AcoustoOpticAlarmDur = "profile/general/acoustoOpticAlarmDur";


    public static final String GENERAL_MECHICALSHUTTER = "profile/general/mechicalShutter";

    public static final String GENERAL_SELFUNREG = "profile/general/selfUnreg";
    public static final String GENERAL_ALARMBUZZ = "profile/general/alarmBuzz";
    /**
     * The five cruise fields share a name prefix, but each maps to its own flat segment under
     * profile/general rather than to a nested cruise section.
     */
    public static final String GENERAL_CruiseMode = "profile/general/cruiseMode";
    public static final String GENERAL_CruiseInterval = "profile/general/cruiseInterval";
    public static final String GENERAL_CruisePoint = "profile/general/cruisePoint";
    public static final String GENERAL_CruiseSchedules = "profile/general/cruiseSchedules";
    public static final String GENERAL_CruiseSpeed = "profile/general/cruiseSpeed";

    public static final String GENERAL_LowPowerMode ="profile/general/lowPowerMode";

    public static final String GENERAL_PersonDirection ="profile/general/personDirection";
    public static final String GENERAL_DirectStorage ="profile/general/directStorage";
    /**
     * hlPeroid, hlStatus and hlFrequency are three separate segments; each must be kept exactly as
     * written for a path to match.
     */
    public static final String GENERAL_HLPEROID ="profile/general/hlPeroid";
    public static final String GENERAL_HLSTATUS ="profile/general/hlStatus";
    public static final String GENERAL_HLFREQUENCY ="profile/general/hlFrequency";


    public static final  String GENERAL_BinoParam ="profile/general/binoParam";
    public static final  String GENERAL_BinoCam ="profile/general/binoCam";

    public static final String GENERAL_ACOUSTOOPTICFEATURE = "profile/general/acoustoOpticFeature";
    /**
     * DVRPlan begins with capitals in the segment, so the same case rule as for HDR applies when
     * matching.
     */
    public static final String GENERAL_DVRPLAN = "profile/general/DVRPlan";

    /**
     * Paths of alerts
     */
    public static final String ALERTS_SENDALERTS = "profile/alerts/sendAlerts";
    /**
     * These paths sit under profile/alerts instead of profile/general, so their second segment
     * differs from the settings above.
     */
    public static final String ALERTS_SENDSOUNDALERTS = "profile/alerts/sendSoundAlerts";
    public static final String ALERTS_SENDMOTIONALERTS = "profile/alerts/sendMotionAlerts";
    /**
     * @describe 录制时间
     */
    public static final String GENERAL_RecordTime = "profile/general/recordTime";
    public static final String GENERAL_ZoomRatio = "profile/general/zoomRatio";
    /**
     * Although the name starts with GENERAL, the value lies under profile/alerts next to the other
     * alert paths. The section comes from the string, not the field name.
     */
    public static final String GENERAL_SCHEDULENOTSENDALERTS = "profile/alerts/scheduleNotSendAlerts";


    /**
     * The field name says 4GNet, but the path segment is g4NetWork; only the segment reaches code
     * that uses this field.
     */
    public static final String GENERAL_4GNet = "profile/general/g4NetWork";
    public static final String GENERAL_INFRAREDLIGHT = "profile/general/infraredLight";



    /**
     * 离线定时相关
     */
    public static final String GENERAL_OFFLINECONFIG = "profile/general/offlineConfig";
    /**
     * This key sits under profile/alerts while the related GENERAL_OFFLINECONFIG above sits under
     * profile/general, so the two offline keys live in different sections.
     */
    public static final String ALERTS_SENDOFFLINEALERTS = "profile/alerts/sendOfflineAlerts";

    public static final String GENERAL_TalkVolume = "profile/general/talkVolume";
    public static final String GENERAL_SoundIDLocVolume = "profile/general/soundIDLocVolume";
    public static final String GENERAL_SoundIDLocDuration= "profile/general/soundIDLocDuration";


    public static final String GENERAL_IMAGETIMINGSCHEDULE= "profile/general/imageTimingSchedule";
    public static final String GENERAL_IMAGETYPE= "profile/general/imageType";
    /**
     * Singular counterpart of GENERAL_IMAGETIMINGLEVELS; the two strings are not equal.
     */
    public static final String GENERAL_IMAGETIMINGLEVEL= "profile/general/imageTimingLevel";

    /**
     * motionTrack and motionTrackSensitivity are different keys from the earlier autoTracking and
     * motionTrackBackTime paths; each is a separate setting.
     */
    public static final String GENERAL_MotionTrack= "profile/general/motionTrack";
    public static final String GENERAL_MotionTrackSensitivity = "profile/general/motionTrackSensitivity";

    /**
     * sdCard and sdcardFeature differ in the letter case of the card part, so an exact comparison
     * treats sdcard and sdCard as unrelated text.
     */
    public static final String GENERAL_SDCARD = "profile/general/sdCard";
    public static final String GENERAL_SDCARDFEATURE = "profile/general/sdcardFeature";




    public static final String GENERAL_AutoCruise = "profile/general/autoCruise";
    public static final String GENERAL_SDCardRecordDuration = "profile/general/sdCardRecordDuration";
    public static final String GENERAL_AudioVideo = "profile/general/audioVideo";
    public static final String GENERAL_PeopleDetection = "profile/general/peopleDetection";
    public static final String GENERAL_PeopleDetectionNotify = "profile/general/peopleDetectionNotify";
    public static final String GENERAL_PrivacyRegion = "profile/general/privacyRegion";
    /**
     * The three PIR segments start with PIR in upper case, unlike the lower-case start of most
     * other segments.
     */
    public static final String GENERAL_PIRDetection = "profile/general/PIRDetection";
    public static final String GENERAL_PIRSensitivity = "profile/general/PIRSensitivity";
    public static final String GENERAL_PIRStatus = "profile/general/PIRStatus";

    /**
     * The field name says screenshot, but the path segment is image. The separate
     * screenshotWatermark key below does use the word in its segment.
     */
    public static final String GENERAL_SCREENSHOT = "profile/general/image";
    public static final String GENERAL_Andlink = "profile/general/andlink";

    public static final String GENERAL_SCREENSHOTWATERMARK = "profile/general/screenshotWatermark";



    public static final String GENERAL_DeviceAngle = "profile/general/deviceAngle";
    public static final String GENERAL_CameraFocus = "profile/general/cameraFocus";
    /**
     * The field name and its path segment differ; the segment is offlineSpeechRecongize and must
     * be kept exactly so, since any change alters which setting the key selects.
     */
    public static final String GENERAL_SpeechRecognition = "profile/general/offlineSpeechRecongize";
    public static final String GENERAL_FaceRecognitionArgs = "profile/general/faceRecognitionArgs";
    public static final String GENERAL_FACEDETECTION = "profile/general/faceDetection";
    public static final String GENERAL_DeviceLensPTZ = "profile/general/deviceLensPTZ";
    /**
     * Like the other keys, reboot is only a path string; nothing in this class acts on it.
     */
    public static final String GENERAL_REBOOT = "profile/general/reboot";

    public static final String GENERAL_LightIntensity = "profile/general/lightIntensity";
    public static final String GENERAL_BellRing = "profile/general/bellRing";
    /**
     * Each key in the class, this last one included, is a profile path or one of the two numeric
     * codes, and none is built at run time.
     */
    public static final String GENERAL_LocalPlaybackMode = "profile/general/localPlaybackMode";

}
