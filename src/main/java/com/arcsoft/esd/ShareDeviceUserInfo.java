/*
 * Holds one user a device is shared with; the constructor sets all seven string fields to null and
 * leaves privView at its default 0.
 */
package com.arcsoft.esd;

public class ShareDeviceUserInfo {
	public String deviceId;
	public String deviceName;
	public String shareId;
	public String userEmail;
	public String userName;
	public String nickName; 
	public String telephone;
	public int privView;
	public ShareDeviceUserInfo () {
		deviceId   = null;
		deviceName = null;
		shareId    = null;
		userEmail  = null;
		userName   = null;
		nickName   = null;
		telephone  = null;
	}
}
