package com.arcsoft.esd;

/**
 * Path codes for settings, error codes and native setting calls. Codes are sent as they are to the
 * native side, so existing values must never be renumbered.
 */
public class Setting {
	/**
	 * eu_general (0) and eu_alerts (60) mark the start of a group; the items of each group follow
	 * them.
	 */
	public static final int 	eu_general						= (0);					//General
	public static final int	eu_General_title							= (1);			    // camera name String
	public static final int	eu_General_description						= (2);				//Camera Description String
	public static final int	eu_General_status							= (3);				//On-off status (see eu_Status_*)
	public static final int	eu_General_scheduleTurnOff					= (4);				//Turn-off schedule
	public static final int	eu_General_scheduleNotUpload				= (5);				//No-upload schedule
	public static final int	eu_General_DVRPlan							= (6);				//Local storage plan
	public static final int	eu_General_motionDetection					= (7);				//Motion detection
	public static final int	eu_General_motionSensitivity				= (8);				//Motion sensitivity
	public static final int	eu_General_soundDetection					= (9);				//Sound detection
	public static final int	eu_General_soundSensitivity					= (10);				// sensitivity of sound level
	public static final int	eu_General_recordTo							= (11);				//Recording storage location String
	public static final int	eu_General_infraredLight					= (12);				//Infrared light
	public static final int	eu_General_scheduleInfraredLight			= (13);				//Infrared light schedule
	public static final int	eu_General_nightVision 						= (14);				//night_vision         
	public static final int	eu_General_scheduleNightVisionOn			= (15);				//Night vision schedule
	public static final int	eu_General_statusLight						= (16);				//Status light
	public static final int	eu_General_HDVideo							= (17);				//high definition stream
	public static final int	eu_General_BackgroundAudioStreaming			= (18);				//Background audio streaming
	public static final int	eu_General_timeZone 						= (19);				// Device time zone
	public static final int	eu_General_wifiNetWork 						= (20);				//WIFINAME
	public static final int	eu_General_deviceId 						= (21);				//Device number
	public static final int	eu_General_macAddress 						= (22);				//MAC address
	public static final int	eu_General_deviceType 						= (23);				//device type
	public static final int	eu_General_zoomScale 						= (24);				//Zoom scale
	public static final int	eu_General_volumeMute 						= (25);				//Volume mute
	public static final int	eu_General_cameraSound 						= (26);				//Camera sound
	public static final int	eu_General_antiFlicker 						= (27);				// anti-flicker
	public static final int	eu_General_cameraImageRotate 				= (28);				// camera image rotation
	public static final int	eu_General_faceDetection 					= (29);				//Face Detection
	public static final int	eu_General_faceSensitivity 					= (30);				// Face detection sensitivity
	public static final int	eu_General_videoQuality 					= (31);				//Video quality
	public static final int	eu_General_scheduleMute 					= (32);				//Mute schedule
	public static final int	eu_General_motionRegions					= (33);				//Motion detection regions
	public static final int	eu_General_cloudRecord 						= (34);				//Cloud recording
	public static final int	eu_General_scheduleCoudRecord 				= (35);				// Cloud recording schedule
	public static final int	eu_General_notificationInterval				= (36); 			// Alerts interval
	public static final int	eu_General_magicZoom 						= (37);				//Digital zoom
	public static final int	eu_General_mechicalShutter 					= (38);				//Mechanical shutter
	public static final int	eu_General_batteryMode 						= (39);				//Battery mode
	public static final int	eu_General_pirDetection 					= (40);				//Infrared alarm         
	public static final int	eu_General_wifiQuality 						= (41);				//WiFi quality      
	public static final int	eu_General_networkQuality 					= (42);				//Network Quality        
	public static final int	eu_General_nightVisionSensitivity 			= (43);            	//Night vision sensitivity
	public static final int	eu_General_offlineConfig 					= (44);				// Offline configuration
	public static final int	eu_General_phoneNotification 				= (45);				// Phone Reminder
	public static final int	eu_General_emailNotification 				= (46);				// Mail Reminder
	public static final int	eu_General_tamperDetection 					= (47);				//Tamper Warning
	public static final int	eu_General_motionSensLevel 					= (48);			     //Motion sensitivity level
	public static final int	eu_General_soundSensLevel 					= (49);				 //Sound sensitivity level
	public static final int	eu_General_temperature 						= (50);				// Temperature 	String
	public static final int	eu_General_deviceLensPTZ 					= (51);	    		// Lens PTZ
	public static final int	eu_General_websocket 						= (52);				//Using the websocket contact devices or not 	String
	public static final int	eu_General_sdCard 							= (53);	    		// SD card
	public static final int	eu_General_image							= (54);			    // Picture function
	public static final int	eu_General_imageTimingLevels				= (55);			    // Picture timing levels
	public static final int	eu_General_imageTimingLevel					= (56);			    // Picture timing level
	public static final int	eu_General_scheduleImageTiming				= (57);	       		// Picture timing schedule
	public static final int	eu_General_defense 							= (58);				// Defense
	public static final int	eu_General_fishEyeInstallPos 				= (59);				// Fisheye position
	/**
	 * Codes 66 to 69 are not defined between the alert group and eu_selfDefine.
	 */
	public static final int	eu_alerts									= (60);	
	public static final int	eu_Alerts_sendAlerts						= (61);				// Alerts 
	public static final int	eu_Alerts_sendMotionAlerts					= (62);				// Motion alerts 
	public static final int	eu_Alerts_sendSoundAlerts					= (63);				//Sound alerts 
	public static final int	eu_Alerts_sendOfflineAlerts					= (64);				// Offline alerts
	public static final int	eu_Alerts_scheduleNotSendAlerts				= (65);				// No-alert schedule
	/**
	 * eu_selfDefine (70) and eu_General_selfDefine (78) are different codes.
	 */
	public static final int	eu_selfDefine								= (70);				//Custom parameters
	public static final int	eu_Schedules_status							= (71);				//states
	public static final int	eu_Schedules_valueList						= (72);				//plan
	public static final int	eu_ValueInfo								= (73);				//Value info
	/**
	 * Add, delete and modify operate on eu_ValueInfo entries.
	 */
	public static final int	eu_ValueInfo_Add							= (74);				//Add value
	public static final int	eu_ValueInfo_Delete							= (75);				//Delete value
	public static final int	eu_ValueInfo_Modify							= (76);				//Modify value
	public static final int	eu_General_alarmBuzz						= (77);     // Alarm buzzer
	public static final int	eu_General_selfDefine						= (78);			    //Custom parameters
	public static final int	eu_General_fullDuplexTalk					= (79);			    //Full duplex talk
	public static final int	eu_General_andlink							= (80);			    //Andlink
	public static final int	eu_General_personStatus						= (81);		        //Person detection (on / off)
	public static final int	eu_General_personRegion						= (82);		        //Person detection region
	public static final int	eu_General_personSchedules					= (83);		        //Person detection schedule
	public static final int	eu_General_viewTimeline						= (84);		        //Timeline view
	public static final int	eu_General_liveCtrl							= (85);		        //Real-time control 
	public static final int	eu_General_model							= (86);		        //Model 
	public static final int	eu_General_imageType						= (87);		        //Picture Type
	public static final int	eu_General_faceDetectionCam					= (88);		        //Face Detection  
	public static final int	eu_General_reboot							= (89);		        //restart   
	
	public static final int	eu_General_opticalZoom						= (90);		        //Optical Zoom	
	public static final int	eu_General_sdCardFeature					= (91);		        //SD card feature	
	public static final int	eu_General_SDKVersion						= (92);		        //SDK version	
	public static final int	eu_General_richText 						= (93);		        // support for rich-text content	
	
	
	//eu_General_status状态
	public static final int	eu_Status_Off								= (0);				// Off         
	public static final int	eu_Status_On								= (1);				// On         
	public static final int	eu_Status_Auto								= (2);				// Auto 
	public static final int	eu_Status_OffBySchedule						= (3);				// Off by schedule 
	public static final int	eu_Status_OffByManual						= (4);				// Off manually 
	public static final int	eu_Status_OffUpdate							= (5);				// Off while updating
	public static final int	eu_Status_OffByLBS							= (6);				// Off by location (LBS)
	

	/** 错误代码定义 */
	public static final int	SETTING_SUCCESS							= (0);				// 操作成功
	public static final int	SETTING_ERR_NOTINIT						= (1);				// 未初始化
	public static final int	SETTING_ERR_INVALIDARG					= (2);				// 非法参数
	public static final int	SETTING_ERR_CURLFAILED					= (3);				// CURL通信失败
	public static final int	SETTING_ERR_HTTPNORETURN				= (4);				// HTTP无返回值
	public static final int	SETTING_ERR_CURLTIMEOUT					= (5);				// CURL请求超时
	public static final int	SETTING_ERR_NOTCONNECT					= (6);				// 未连接
    /**
     * Tied to the profileTag argument of SaveSettingByPaths.
     */
    public static final int	SETTING_ERR_PROFILETAG					= (7);				// Profile的Tag值错误，导致无法进行Set操作
	public static final int	SETTING_ERR_OTHERERROR					= (11);				// 其它错误

	/** 函数定义 */
	/**
	 * 功能：从当前摄像机中获取配置信息列表
	 * 参数：
	 * 		[in] szToken：登录令牌
	 * 		[in] szDeviceId：摄像机ID
	 * 返回：
	 * 		单个摄像机配置列表结构数据
	 */
	public static native Profile[] GetAllCurrentSetting(String szToken, String szDeviceId);

	/**
	 * 功能：从当前摄像机中获取配置信息, 获取单个摄像机配置数据结构
	 * 参数：
	 * 		[in] szToken                   : 登录令牌
	 * 		[in] szDeviceId                : 摄像机ID
	 *      [in] staTime                   : 指定操作时间点
	 *      [in] tag                       : 内容定义
	 */
	public static native Profile GetCurrentSetting(String szToken, String szDeviceId,
			String staTime, int tag);

	/**
	 * 功能：获取摄像机配置信息时间戳
	 * 参数：
	 * 		[in] szToken：登录令牌
	 * 		[in] szDeviceId：摄像机ID
	 */
	public static native String GetSettingTimestamp(String szToken,
			String szDeviceId);

	/**
	 * 功能：按path数组保存摄像机配置信息
	 * 参数：
	 *       [in] szToken   : 登录令牌
	 *       [in] szDeviceId: 摄像机ID
	 *       [in] stat      : 要设置的配置项 (eu_* 值)
	 *       [in] pPro      : 新配置值
	 * 返回：
	 * 		错误码
	 */
	public static native int SaveSettingByPaths(String szToken, String szDeviceId,
			int[] stat, Profile pPro, Boolean profileTag, String pName,
			String szValue, int type);

	/**
	 * Convenience overload that always passes profileTag as false; all other arguments go through
	 * unchanged.
	 */
	public static int SaveSettingByPaths(String szToken, String szDeviceId, int[] stat,
			Profile pPro, String pName, String szValue, int type) {
		return SaveSettingByPaths(szToken, szDeviceId, stat, pPro, false, pName, szValue, type);
	}

	// Save scene settings by paths
	public static native int SceneSaveSettingByPahts(String szToken, String szDeviceId, int[] stat, Profile pPro);

	/**
	 * 功能：重启摄像机
	 * 参数：
	 * 		[in] szToken：登录令牌
	 * 		[in] szDeviceId：摄像机ID
	 * 返回：
	 *      错误码
	 */
	public static native int RebootDevice(String szToken, String szDeviceId);

	// Set the product key of a device
	public static native int SetProductKey(String szToken, String szDeviceId);

	/**
	 * 		功能：添加摄像机
	 *      返回：Ret_CameraAdd类型的对象
	 */
	public static native Ret_CameraAdd CameraAdd(String szToken, String sDeviceId, String sTitle,
						String sServerKey, String sMacPCN, String swhimf,
						String sDeviceTag, String sXimf, int iChangeLog,
						String szDeviceType, String szDescription, int iExtra1,
						String sExtra1, int iExtra2, String sExtra2, String sExtra3,
						String sExtra4, String sExtra5, String sExtra6, String sExtra7,
						String sExtra8, String sExtra9, int[] uiValueList,
						int[] iValueSetList, String szDeviceKey, Profile pCam,
						String omitted, String szChannelNo);

}
