package com.arcsoft.esd;

/**
 * Device record filled by native code. The constructor sets only some fields explicitly; the rest
 * keep Java defaults, 0 or null.
 */
public class DeviceInfo {
	public String   sProductKey;     // 产品key
	public String   sModelId;        // 型号
	public String   sDeviceName;     // 设备名称
	public String   sDeviceID;       // 设备ID
    public String   sShareId;        // 如果是分享的，则返回shareid ,shareid是上一个shareid; 如果不是分享和他人分享的，则返回null
	public String   sDid;            // Did
	public String   sDeviceTitle;    // 设备标题，这个是后续添加到数据库的字段，侧重于用户自定义
	public int      iServiceID;      // 当前服务的服务商，0为普通服务商
	public String   sServiceName;    // 当前服务商名称
	/**
	 * Values follow the codes in the comment. 4 and 999 are not simple online or offline states.
	 */
	public int      iStatus;         // 是否在线(1:离线 2:在线 4:处于共建者列表中 999: 失效)
	public int      iDeviceStatus;   // 设备状态 (1:未激活 2:已激活 3:超时未激活)
	public int      iChannelNo;      // 通道号
	public int      iPrivView;       // 控制权限(0:不允许控制 1:允许控制)
	public String   sComment;        // 设备备注，这个字段目前是在云端设备列表上备注当前设备的共享者是谁
	public int       iShareToOtherCount;// 表示有多少共享人
	public String   sCreateTime;     // 设备首次添加时间
	public int      iPurchaseMethod; // 设备购买方式(1:保险卡 2:电信卡授权码 3:限时器 4:非限时器)
	public int      iPurchaseStatus; // 设备购买状态(1:在线 2:限时器置过期 3:更新服务计费cell 4:保险卡换绑购买)
	public int      iExpireAllowPlayback; // 过期后是否允许回看，0:不允许  1:允许
	public int      iExpireRecordingWhiteList; // 是否设置过期再录白名单，0:没有设置  1:设置过
	public String   sWhiteListConfig; // 过期再录白名单配置表
	/**
	 * A String holding an amount in fen, as the comment says. Parse it before doing any
	 * arithmetic.
	 */
	public String   sCurrentPrice;   // 价格档(单位为分)
	public int      iServiceStatus;  // 服务状态(1:有效 2:到期收费 3:到期删除 4:过期再录)
	public int      iRemainingDaysToBeExpire;  // 距离到期的天数
	public int      iLimit;          // 限量(0:不限量 1:限量)
	public String   sStartTime;      // 购买开始时间
	public String   sEndTime;        // 购买结束时间
	public String   sStandbyStarttime; // 服务有效到期时间
	public String   sStandbyEndtime;   // 服务套餐到期时间
	public int      iStandbyServiceid; // 过期后服务服务bundle ID
	public String   sSysTime;          // 设备购买时服务器系统时间
	public int      iStandby;          // 是否要回看就绪片段(1:需要 0:不需要)
	public int      iDeviceTag;        // 设备分类(1:独家授权 2:共用码 3:独家购买 4:无云网关授权码)
	public String   sThumbnailUrlList; // 缩略图URL
	public String   sThumbnailFileIdList;// 缩略图FileID
	/**
	 * A bit set stored in a String: 0x01, 0x02 and 0x04 can be combined, so 0x03 means both of the
	 * first two.
	 */
	public String   sDeviceAddSource;   //   use Bitmap, iswin = 0x01, isandroid = 0x02, isapple = 0x04	
	public int      iPaymentType;               //  Autopay opportunity (DF_NO_CARD_AND_PAYMENT, DF_OPEN_AND_NO_AUTO_PAYMENT)
	public int      iAutoPayment;               //  Autopay status indication (0, indicates closed automatic deduction, 1 means to open automatic deduction)
	public String   sDownloadServer;    // 下载所用的server地址
	/**
	 * Should match the length of cRelayIPList. Both start as 0 and null.
	 */
	public int  iRelayIPListNum;
	public LECAM_RelayIPInfo cRelayIPList[];
	public String sTimeZone;
	public int    iDVRDays;         // 回看时长
	/**
	 * Default 0 from the constructor means shared but not accepted, not the -1 "nobody shares"
	 * state.
	 */
	public int    iShareStatus;     // 共享状态：-1 为没有人共享视频; 0 已有人共享但还未有人接受; 1 已有其他人共享并接受
	public String   sDeviceSource;  // ios ipad1, ios ipad2,windows
	public String   sOnlineStatus;  //绑定设备上报 
	public String   sHDVideo;//绑定设备上报 
	public String   sOrderStatus;   //绑定设备上报 
	public String   sUnifiedId;     //绑定设备上报 
	public String   sVideoQuality;  //绑定设备上报 
	public String   sRealMac;		//绑定设备上报 
	public String   sBillingAmount;	//绑定设备上报
	public String   sSettingValues; 
	public String   sSupportValues; 
	public String   sRegion;       // 服务地区
	public String   sRateURL;   //获取设备的环信评价URL
	public int      iRateStatus;
	public String   sDevicePrice;// 设备价格  以分为单位
	/**
	 * Clears the relay, time zone and report fields to a known empty state before native code
	 * fills them.
	 */
	public DeviceInfo() {
		iRelayIPListNum = 0;
		cRelayIPList = null;
		sTimeZone = null;
		iDVRDays = 0;
		iShareStatus = 0;
		 sDeviceSource = null;
		 sOnlineStatus = null;
		 sHDVideo = null;
		 sOrderStatus = null;
		 sShareId = null;
		 sUnifiedId = null;
		 sVideoQuality = null;
		 sRealMac =null;
		 sDevicePrice = null;
		 
	}

}
