/*
 * Holds the shared-device entries returned by a successful private share. The array is stored and
 * returned as is, and the setter can replace it.
 */
package com.v2.clsdk.esd;

import com.arcsoft.esd.ShareDeviceInfo;

/**
 * 分享私有设备结果实体。
 */
public class ShareCameraToUsersResult {
	
	private ShareDeviceInfo[] shareDeviceInfos;
	
	public ShareCameraToUsersResult(ShareDeviceInfo[] shareDeviceInfos) {
		this.shareDeviceInfos = shareDeviceInfos;
	}
	
	public ShareDeviceInfo[] getShareDeviceInfos() {
		return shareDeviceInfos;
	}

	public void setShareDeviceInfos(ShareDeviceInfo[] shareDeviceInfos) {
		this.shareDeviceInfos = shareDeviceInfos;
	}
	
}
