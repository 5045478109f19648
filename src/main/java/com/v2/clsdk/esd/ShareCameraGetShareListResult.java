/*
 * Holds the users a camera is privately shared with. The getter creates an empty list when none is
 * set, so it never returns null.
 */
package com.v2.clsdk.esd;

import com.arcsoft.esd.ShareDeviceUserInfo;

import java.util.ArrayList;

/*获取某个摄像头 分享列表结果实体*/
public class ShareCameraGetShareListResult {

	ArrayList<ShareDeviceUserInfo> mPrivateShareList;

	public ArrayList<ShareDeviceUserInfo> getmPrivateShareList() {
		if(mPrivateShareList==null)
			mPrivateShareList = new ArrayList<ShareDeviceUserInfo>();
		return mPrivateShareList;
	}

	public void setmPrivateShareList(ArrayList<ShareDeviceUserInfo> mPrivateShareList) {
		this.mPrivateShareList = mPrivateShareList;
	}
	
	
}
