/*
 * Groups the integer and string codes exchanged with cameras over XMPP: request codes, response
 * status codes, first-level and deeper subrequest codes, and value constants for PTZ movement,
 * schedules, notification intervals, video quality and similar settings. The settings request and
 * PTZ response classes in this document compare parsed JSON fields against these codes to decide
 * how parameters are read and written. The *_Unknown values are the parse defaults when a field is
 * missing.
 */
package com.v2.clsdk.xmpp;

/**
 * 摄像机的xmpp协议相关的所有定义 
 */
public class XmppDef {


    
    /**
     * Private, so the class only serves as a holder of constants.
     */
    private XmppDef() {}
    
    /**
     * Default request code when the incoming JSON has no "request" or "responseRequest" field, as
     * in the settings request and PTZ response parsers.
     */
    public static final int Request_Unknown = -1;
    
    /**
     * A PTZ response carrying this request code has its pan and tilt parsed from responseParams,
     * whatever its subrequest.
     */
    public static final int Request_Get = 0x0700;
    public static final int Request_Set = 0x0701;   
    public static final int Request_RemoveCamera = 0x0900;   //删除摄像机
    public static final int Request_Customized = 0x2001; // 定制
    public static final int Request_SendCameraAddSucceed = 0x071c;  //摄像机添加成功的通知
    public static final int Request_StubStatus = 0x0715;
    public static final int Request_TurnOnOff = 0x0717; //打开、关闭设备
    public static final int Request_TurnedOnOff = 0x0718; //打开、关闭摄像机设备
    public static final int Request_AutoUpdate = 0x1001;
    public static final int Request_UpdatingStatus = 0x1002;
    /**
     * The top bit is set, so this literal is a negative int. Parsing a settings request with this
     * code reads "account" and "password" into a two-element String array, held as the parameter
     * value.
     */
    public static final int Request_AccountInfoToStb = 0xf0000001; //摄像机发送账号信息的请求
    
    /**
     * Combined with Subrequest_DeviceName, a settings request stores its value in the timezone
     * field instead of value, so it is serialized under "timezone".
     */
    public static final int Request_DoEnforce = 0x0720; //强制固件时区及名称
    /**
     * Settings requests with this code serialize their parameters as "path" and "name", taken from
     * the file path and file name.
     */
    public static final int Request_PlayCameraAudio = 0x0721; //播放摄像机中指定的文件
    public static final int Request_SetAudioTalkStatus = 0x071f; //设置talk开始、结束
    public static final int Request_DoFaceRecognition = 0x0722;
    /**
     * Parsing an incoming settings request with this code reads only "personID" from its
     * parameters.
     */
    public static final int Request_DoFaceRecognitionFinish = 0x0723;
    public static final int Request_DoRebootDevice = 0x0725;
    /**
     * Parsing an incoming settings request with this code builds battery mode info from
     * "batteryMode" and "batteryValue", tagged with the sender's srcId.
     */
    public static final int Request_BatteryMode = 0x0726;
    public static final int Request_PowerOff = 0x0727; //关机    
    
    public static final int Request_DeviceLensMagicZoom = 0x1004; //魔法变焦
    
    public static final int Request_ControlCameraLog = 0xF100;
    
    public static final int Request_CMD_Storage = 0x9000; //存储卡相关请求
    
    // android设定响应状态码
    public static final int Response_Ok = 0; //成功
    public static final int Response_Failed = -1; //失败
    /**
     * This code, and the later hex codes with the top bit set (up to 0x8FFFFFFF), are negative
     * Java ints, unlike Response_Ok.
     */
    public static final int Response_Invalid = 0xC0000100; //非法请求
    public static final int Response_SubNotSupport = 0xC0000101; //该子功能不支持
    /**
     * Same value as Response_SubNotSupport, so a response code of 0xC0000101 equals both
     * constants.
     */
    public static final int Response_NotSupport = 0xC0000101; //不支持
    public static final int Response_Authentication = 0xC0000103; //密码验证错误，请重新输入
    /**
     * Default status when a PTZ response body has no "response" field.
     */
    public static final int Response_Unknown = 0x8FFFFFFF;
    public static final int Response_Timeout = 0x8FFFFFFE; //请求超时
    public static final int Response_CameraIsResting = 0xC0000105; //摄像机正在休眠
    /**
     * Both "already" states sit in the same 0xC00001xx range as the other device-side status
     * codes.
     */
    public static final int Response_AlreadyUpToDate = 0xC0000104;
    public static final int Response_AlreadyUpgrading = 0xC0000102;
    
    // 一级功能菜单类型定义
    public static final int Subrequest_Unknown = -1;
    /**
     * Under Request_DoEnforce, a device name passed as a value goes into the timezone field of a
     * settings request, not into value.
     */
    public static final int Subrequest_DeviceName = 0x01; //设备名称
    public static final int Subrequest_MotionDetection = 0x02; //移动追踪        
    public static final int Subrequest_RecordingDestination = 0x03; //录制介质     
    public static final int Subrequest_RecordingSchedule = 0x04; //录音
    public static final int Subrequest_LensPan = 0x05; //水平旋转镜头 
    public static final int Subrequest_LensTilt = 0x06; //垂直旋转镜头 
    public static final int Subrequest_LensZoom = 0x07; //镜头缩放 
    public static final int Subrequest_DeviceId = 0x08; //设备id
    public static final int Subrequest_DevicePassword = 0x09; //设备登入口令      
    public static final int Subrequest_AccountInfo = 0x0a; //帐号信息
    public static final int Subrequest_ImageFlip = 0x0b; //上下翻转图像 
    public static final int Subrequest_ImageMirror = 0x0c; //左右翻转图像  
    public static final int Subrequest_PasswordAccountRecording = 0x0d; //口令登录录像       
    public static final int Subrequest_NotificationInterval = 0x0e; //通知频率    
    public static final int Subrequest_MotionSensitivity = 0x0f; //移动侦测灵敏度
    public static final int Subrequest_WifiList = 0x10; //wifi列表      
    public static final int Subrequest_WifiAccountInfo = 0x11; //wifi帐号信息
    /**
     * A settings request with this subrequest turns its value into a string and keeps it in the
     * timezone field. For example, an Integer 8 becomes "8" and is sent under "timezone".
     */
    public static final int Subrequest_TimeZone = 0x12; //设备时区
    public static final int Subrequest_Led = 0x13; //调整灯亮度
    
    public static final int Subrequest_Infrared = 0x14; //红外灯灵敏度
    public static final int Subrequest_NightMode = 0x15; //夜视模式
    public static final int Subrequest_BaseInfo = 0x16; //基本信息
    public static final int Subrequest_ImageRotate = 0x17; //翻转180度
    public static final int Subrequest_LensPatrol = 0x18; //镜头自动巡航
    public static final int Subrequest_TurnOffSchedule = 0x1a; //定时关闭摄像机设备
    public static final int Subrequest_Description = 0x1b; //设置设备地址
    public static final int Subrequest_Sound = 0x1c; //声音
    
    public static final int Subrequest_SoundSensitivity = 0x1d; //声音侦测敏感度
    public static final int Subrequest_HdVideo = 0x1e; //超清视频
    public static final int Subrequest_Alerts = 0x1f; //本地提示
    public static final int Subrequest_AlertMotion = 0x20; //移动被侦测提示音
    public static final int Subrequest_AlertSound = 0x21; //声音被侦测提示音
    public static final int Subrequest_AlertOffline = 0x22;
    public static final int Subrequest_AlertSchedule = 0x23; //将要进入定时模式前一分钟 
    public static final int Subrequest_AntiFlickerFrequency = 0x24; //抗闪烁频率设置 
    public static final int Subrequest_CameraSound = 0x25; //摄像机提示音 
    public static final int Subrequest_CloudRecording = 0x40; //云录制
    
    /**
     * Both notification codes (0xfffff002 and 0xfffff001) are negative ints, far outside the small
     * positive range of the other first-level codes.
     */
    public static final int Subrequest_EmailNotification = 0xfffff002; //邮件通知 
    public static final int Subrequest_PhoneNotification = 0xfffff001; //短信通知 
    
    /**
     * Fills the 0x19 gap between Subrequest_LensPatrol and Subrequest_TurnOffSchedule.
     */
    public static final int Subrequest_ArcSoftNightMode = 0x19;
    
    
    /**
     * These two clip-image codes use a wider 0xff00xx range than the other subrequests.
     */
    public static final int Subrequest_SettingClipImageTime = 0xff0001; //设置截取图片间隔
    public static final int Subrequest_SettingClipImageStatus = 0xff0002; //设置是否自动截取图片
    
    public static final int Subrequest_CloudRecordingSchedule = 0x41;

    public static final int Subrequest_FaceDetection = 0x42;
    public static final int Subrequest_NotificationInterval_New = 0x43; 
    /**
     * Settings requests with this subrequest write and read their parameters as ratio, xOffset and
     * yOffset instead of value.
     */
    public static final int Subrequest_MagicZoom = 0x44; //魔法变焦 
    public static final int Subrequest_MechanicalShutter = 0x45; //机械快门灵敏度 
    public static final int Subrequest_MuteSchedule = 0x37; //屏蔽
    /**
     * With this subrequest and a region list set, each region is sent with id, left, top, right,
     * bottom, sensitivity and enable.
     */
    public static final int Subrequest_MotionRegion = 0x38; //侦测区域
    public static final int Subrequest_VideoQuality = 0x39; //视频质量
    
    public static final int Subrequest_NightVisionSensitivity = 0x49; //夜视模式
    
    public static final int Subrequest_StorageFormat = 0x57; //存储卡格式化
    public static final int Subrequest_FishEyeMode=0x58;

    /**
     * A PTZ response with this subrequest has its pan and tilt parsed even when its request code
     * is not Request_Get.
     */
    public static final int Subrequest_LensPanPreset=0x51;
    public static final int Subrequest_LensPanContinue=0x52;
    public static final int Subrequest_CameraBuzzer = 0x59;
    
    public static final int Subrequest_CameraPtz = 0x60; //摄像机云台位置

    public static final int Subrequest_CameraRecordMode = 0x61; //摄像机录音模式

    public static final int Subrequest_OpticalZoom = 0x62; 
    
    // 二级或者更深一级功能类型定义
    public static final int Subrequest_storage_list= 0x0000; //表示获取存储卡相关列表操作
    public static final int Subrequest_storage_umount = 0x0001; //表示存储卡拔出操作
    /**
     * Same value as Subrequest_StorageFormat (0x57) one level up.
     */
    public static final int Subrequest_storage_formate = 0x0057; //表示存储卡格式化操作
    
    /**
     * Only two updating states are defined: 0 means finished and 1 means in progress.
     */
    public static final int UpdatingStatus_Finished = 0; // 固件升级完成
    public static final int UpdatingStatus_Processing = 1; // 固件升级中
    
    // 上下左右一体机镜头角度常量
    public static final int PtzValue_ImageRotate0 = 0;
    /**
     * Each rotation constant equals its angle in degrees.
     */
    public static final int PtzValue_ImageRotate90 = 90;
    public static final int PtzValue_ImageRotate180 = 180;
    public static final int PtzValue_ImageRotate270 = 270;
    
    // 镜头水平旋转常量       
    public static final int PtzValue_LensPanLeft = 1; // 摄像机镜头水平左转      
    public static final int PtzValue_LensPanRight = 2; // 摄像机镜头水平右转       
    public static final int PtzValue_LensPanReset = 0; // 停止旋转并复位      
    /**
     * Shares 0 with PtzValue_LensPanReset, so the number alone does not tell a continuous-move
     * stop from a reset.
     */
    public static final int PtzValue_LensPanContinueStop = 0; // 持续旋转的时候，停止旋转的标记
 
    // 镜头垂直旋转常量
    public static final int PtzValue_LensPanUp = 3; // 摄像机镜头垂直上转
    /**
     * Up and down continue the numbering after left (1) and right (2), giving one direction range
     * from 1 to 4, with 0 for reset.
     */
    public static final int PtzValue_LensPanDown = 4; // 摄像机镜头垂直下转
    
    // 镜头方向翻转常量
    public static final int PtzValue_LensTiltCounterClockwise = -1; // 左右翻转     
    public static final int PtzValue_LensTiltClockwise = 1; // 上下翻转    
    
    // 镜头缩放常量
    public static final int PtzValue_LensZoomIn = 1; // 镜头拉进
    /**
     * Zoom in and out are +1 and -1, the same sign scheme used by the tilt constants.
     */
    public static final int PtzValue_LensZoomOut = -1; // 镜头拉远
    
    // 镜头巡航常量
    public static final int PtzValue_LensPatrolToggle = 0; // 轮询开关切换
    public static final int PtzValue_LensPatrolClose = -1; // 关闭巡航
    /**
     * Patrol uses 0 to toggle, -1 to close and 1 to open.
     */
    public static final int PtzValue_LensPatrolOpen = 1; // 打开巡航
    
    // 上下翻转
    public static final int PtzValue_ImageFlip = 1;
    // 左右翻转
    public static final int PtzValue_ImageMirror = 1;

    // 抗闪烁频率常量
    public static final int AntiFlicker_50HZ = 50;
    /**
     * Both anti-flicker constants equal the mains frequency in hertz.
     */
    public static final int AntiFlicker_60HZ = 60;  
    
    // 声音常量
    public static final int CameraSound_Off = 0;
    public static final int CameraSound_On = 1;
    
    // 声音常量
    public static final boolean CameraBuzzer_Off = false;
    /**
     * Buzzer state is a boolean, unlike the int on/off codes used for camera sound.
     */
    public static final boolean CameraBuzzer_On = true;
    
    // 摄像机关机常量
    public static final int PowerOff_MyFox = 1;
    
    public static final int Enfource_Timezone = 1;
    public static final int Enfource_DeviceName = 2;

    public static final int Status_Off = 0;
    public static final int Status_On = 1;
    public static final int Status_Auto = 2;
    /**
     * Values 3 to 5 record why the device is off (schedule, manual or update), kept apart from the
     * plain Status_Off of 0.
     */
    public static final int Status_OffBySchedule = 3; //定时开映时中间状态，不向设备发就通知
    public static final int Status_OffByManual= 4; //手动开映时中间状态，不向设备发就通知
    public static final int Status_OffByUpdate= 5; //升级开映时中间状态，不向设备发就通知
    
    /**
     * Weekly days form a bitmask with one bit per day, from Sunday (bit 0, 0x01) to Saturday (bit
     * 6, 0x40). Days combine with OR; for example, Monday, Wednesday and Friday give 0x02 | 0x08 |
     * 0x20 = 0x2a.
     */
    public static final int ScheduleRepeat_WeeklyNone = 0x00; //不支持创建仅创建和编辑激活时间段特定一天，用于非weekly的设定
    public static final int ScheduleRepeat_WeeklySunday = 0x01; //周日
    public static final int ScheduleRepeat_WeeklyMonday = 0x02; //周一
    public static final int ScheduleRepeat_WeeklyTuesday = 0x04; //周二
    public static final int ScheduleRepeat_WeeklyWednesday = 0x08; //周三
    public static final int ScheduleRepeat_WeeklyThursday = 0x10; //周四
    public static final int ScheduleRepeat_WeeklyFriday = 0x20; //周五
    public static final int ScheduleRepeat_WeeklySaturday = 0x40; //周六
    /**
     * 0x7f is all seven day bits set, 0x01 through 0x40 ORed together.
     */
    public static final int ScheduleRepeat_WeeklyAllDay = 0x7f; //周日到周六 
    /**
     * Repeat type goes out as "repeatType" in each schedule entry, separate from the day bitmask
     * sent as "repeat".
     */
    public static final int ScheduleRepeatType_Once = 0x00; //只含一次的类型
    public static final int ScheduleRepeatType_Everyday= 0x01; //每日重复的类型
    public static final int ScheduleRepeatType_Weekly  = 0x02; //每周重复的类型
    public static final int ScheduleRepeatType_Monthly = 0X03; //每月重复的类型
    /**
     * Each mask is the complement of one day bit, so ANDing with it clears that day and keeps the
     * rest. For example, 0x7f & ~0x02 = 0x7d, which is every day but Monday.
     */
    public static final int ScheduleRepeatMask_WeeklySunday = ~0x01; //周日
    public static final int ScheduleRepeatMask_WeeklyMonday = ~0x02; //周一
    public static final int ScheduleRepeatMask_WeeklyTuesday = ~0x04; //周二
    public static final int ScheduleRepeatMask_WeeklyWednesday = ~0x08; //周三
    public static final int ScheduleRepeatMask_WeeklyThursday = ~0x10; //周四
    public static final int ScheduleRepeatMask_WeeklyFriday = ~0x20; //周五
    public static final int ScheduleRepeatMask_WeeklySaturday = ~0x40; //周六
    
    /**
     * Text forms of Status_On, Status_Off and Status_Auto.
     */
    public static final String Status_On_String = "On";
    public static final String Status_Off_String = "Off";
    public static final String Status_Auto_String = "Auto";
    
    
    /**
     * 0xffff marks an unsupported interval. The other values are minute counts whose hex equals
     * the number in their name, for example 0x1e = 30 and 0x3c = 60.
     */
    public static final int  NotificationInterval_UnSupport = 0xffff;
    public static final int  NotificationInterval_1min = 0x0001;
    public static final int  NotificationInterval_5min = 0x0005;
    public static final int  NotificationInterval_10min = 0x000a;
    public static final int  NotificationInterval_30min= 0x001e;
    public static final int  NotificationInterval_60min = 0x003c;
    
    /**
     * Quality levels rise from 1 (low) to 3 (high).
     */
    public static final int ArcSoftVideoQuality_Low = 0x01;
    public static final int ArcSoftVideoQuality_Middle = 0x02;
    public static final int ArcSoftVideoQuality_High = 0x03;
    
    /**
     * The night mode codes 0, 1 and 2 have the same values as Status_Off, Status_On and
     * Status_Auto.
     */
    public static final int ArcSoftNightMode_Off = 0x00;
    public static final int ArcSoftNightMode_On = 0x01;
    public static final int ArcSoftNightMode_Auto = 0x02;
  
    //全景相机的拍摄模式
    public static final int FishEyeMode_Origin = 0;  //fisheye-全景
    public static final int FishEyeMode_P360 = 1;  //360度
    public static final int FishEyeMode_4R = 2;  //四分屏
}
