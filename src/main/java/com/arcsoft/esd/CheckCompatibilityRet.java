package com.arcsoft.esd;

/**
 * Result of a compatibility check, filled by native code. Check failFlag before reading the other
 * fields.
 */
public class CheckCompatibilityRet {
	public int failFlag;		// 判断索引是否有效
	public String failMsg;		// 失败信息
	
	public int clientNewest;	// 客户端最新(1)/不是最新(0)
	public int updateType;		// 固件更新类型：强制升级(0) 提示升级(1)
	public String version;		// 最新版本
	public String checksum;	// 固件校验和	
	public String url;			// 固件下载地址
	public String clientDesc;	// 固件描述信息，Camera中显示

	/**
	 * Tells the caller which kind of firmware url points to.
	 */
	public int urlType;		// 0：非bootloader固件，1：bootloader固件
	public CheckCameraInfo[]newestCameras;		// 最新版本 支持新的摄像机列表
	public CheckCameraInfo[]currentCameras;	// 已经登录的摄像机列表
}
