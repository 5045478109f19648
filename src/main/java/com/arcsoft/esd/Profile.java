package com.arcsoft.esd;

/**
 * One camera's settings as returned by Setting.GetCurrentSetting or GetAllCurrentSetting.
 * SaveSettingByPaths sends this object back, and its stat array names the fields to save.
 */
public class Profile {
	public int iChannelNo;                      // Channel number
	/**
	 * Schedule objects are null unless native code fills them, so check for null before reading
	 * them.
	 */
	public Schedules cScheduleTurnOff;                // Turn-off schedule
	public Schedules cScheduleNotUpload;              // No-upload schedule
	public Schedules cScheduleMute;                   // Mute schedule
	public Schedules cScheduleImageTiming;            // Image timing schedule
	public Schedules cScheduleInfraredLight;          // Infrared light
	public Schedules cScheduleCloudRecord;            // Cloud recording
	public Schedules cScheduleNightVisionOn;          // Night vision
	public Schedules cPersonSchedules;                // Person detection schedule
	public Schedules cScheduleNotSendAlerts; 

	/**
	 * The capabilities the device reports. Check them before offering a setting.
	 */
	public Support    cSupport;                       // Device capabilities
	public PersonRegion cPersonRegion;                // Person detection region
	public SdCard		cSDCard;
	public DeviceLensPTZ cDeviceLensPTZ;              // Lens PTZ
	public SETTING_MotionRegions cMotionRegions;      // Motion detection regions
	public AlarmBuzz cAlarmBuzz;
 
	/**
	 * Plain-value settings follow. Each one matches an eu_General_* or eu_Alerts_* path in
	 * Setting.
	 */
	public String sDeviceId;			//Device id
	public String sTimeZone;			//Device time zone
	public String sSDKVersion;			//SDK version
	public String sDescription;			//Device Description
	public String sWifiNetWork;		    //WiFi name
	public int    iWifiQuality;		    //WIFI quality
	public int    iNetworkQuality;		//Network quality
	public String sTitle;				//Device name
	public String sGeneralSelfDefine;   //Custom parameters
	public String sSelfDefine;          //Custom parameters
	/**
	 * On/off state codes; see Setting.eu_Status_*.
	 */
	public int    iStatus;			 	//On/off status
	public boolean bPIRDetection;  		// infrared detection
	public boolean bSoundDetection;  		// sound detection
	public boolean bStatusLight;  		// status light
	
	
	//FaceDetection related
	public boolean bFaceDetection;      // face detection
	public int iFaceSensitivity;        //  Face detection sensitivity
	/**
	 * A separate field from bFaceDetection, with its own path, eu_General_faceDetectionCam.
	 */
	public boolean bFaceDetectionCam;      // Face Detection (custom)
	
	
	//Motion detection
	public boolean bMotionDetection;        //  motion detection
	public int iMotionSensitivity;          // movement sensitivity
	/**
	 * A level kept apart from iMotionSensitivity; each has its own save path.
	 */
	public int iMotionSensLevel;            // movement sensitivity level
	
	
	//Person detection
	public int iPersonStatus;
	
	
	//The video quality and information
	public String     sVideoQuality;                     // Video quality
	public int         iHDVideo;                         //Whether to use high definition quality
	public boolean     bBackgroundAudioStreaming;        //  audio push background
	public int         iSdCardFeature;                    //SD card feature
	public int         iCloudRecord;                      //Cloud recording
	public int         iViewTimeline;                     //Timeline view
	
	
	public String sRecordTo;                      // Recording storage location
	public String sWebsocket;                     // Whether websocket
	
	
	//Night vision
	public int         iInfraredLight;                  // infrared light
	public int         iNightVision;                    // Night vision
	/**
	 * Open and close sensitivities are separate fields but share the single path
	 * eu_General_nightVisionSensitivity.
	 */
	public int iNightVisionSensitivity_Open;       // Night vision auto-on sensitivity
	public int iNightVisionSensitivity_Close;      // Night vision auto-off sensitivity
	public int iNightVisionSensitivity_Level;      //Infrared light sensitivity parameter
	
	
	//Audio 
	public int iVolumeMute;           //0: off 1: Open
	public int iSoundSensitivity;           //Sensitivity of sound
	public int iSoundSensLevel;             //Sound sensitivity level
	
	
	//pictures
	public boolean bImage;                              //Picture function
	public int     iImageType;                          //Picture Type
	/**
	 * Only 0 and 1 are defined, per the comment.
	 */
	public int     iCameraImageRotate;                 //0: 0 degrees, 1: rotated 180 degrees
	public String  sImageTimingLevels;
	public String  sImageTimingLevel;
	
	
	//Security Related
	public boolean bDefense;                        //  vigilance
	public int iFisheyeInstallPos;                  // Fisheye installation position
	
	
	//Alert parameters
	public boolean bSendAlerts;                   // Alerts
	public boolean bSendMotionAlerts;             //  Motion alerts
	public boolean bSendSoundAlerts;              //  Sound Alerts
	public boolean bSendOfflineAlerts;            //  Offline Alerts
	public boolean bEmailNotification;            //  email alerts
	public boolean bTamperDetection;              //  tampering
	public boolean bPhoneNotification;            //  phone reminder
	public int     iNotificationInterval;         // time between two alerts
	public boolean bOfflineConfig;                //  Offline configuration
	
	
	//Zoom
	public boolean bRichText;                   //   rich text support
	/**
	 * Ratio and offsets are saved together through eu_General_magicZoom.
	 */
	public int     iMagicZoom_Ratio;             // Digital zoom ratio
	public int     iMagicZoom_XOffset;            // Digital zoom X offset
	public int     iMagicZoom_YOffset;            // Digital zoom Y offset
	public int     iOpticalZoom;                  // Optical Zoom
	public int     iZoomScale;                    //Manual zoom range
	
	
	public boolean bCameraSound;                  //Camera sound
	public boolean bBatteryMode;                //  battery mode
	public boolean bMechicalShutter;            //  Mechanical shutter
	public boolean bReboot;                     //  restart
	public int     iAntiFlicker;                 // anti-flicker
	
	/**
	 * Saved through eu_General_DVRPlan.
	 */
	public String sDVRPlan;                      // Local storage plan

	public String sMacAddress;// MAC address
	public String sDeviceType;             // Device type
	public String sModel;                  // Model
}
