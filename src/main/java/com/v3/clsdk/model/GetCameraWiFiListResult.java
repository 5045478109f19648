/*
 * Turns an XMPP response into a result that holds the response code and, on success, the camera's
 * Wi-Fi list converted to device Wi-Fi entries. Instances come only from parse, which returns null
 * for a null response.
 */
package com.v3.clsdk.model;

import com.v2.clsdk.model.WifiAccountInfo;
import com.v2.clsdk.xmpp.XmppDef;

import java.util.List;

/**
 * 获取摄像机上面的wifi热点账号列表结果
 */
public class GetCameraWiFiListResult {
	private int mCode ;
	private List<CLXDeviceWifiInfo> mWiFiList ;
	
	private GetCameraWiFiListResult(){
		
	}
	
	public static GetCameraWiFiListResult parse(IXmppResponse response){
		GetCameraWiFiListResult ret = null ;
		if(response != null){
			ret = new GetCameraWiFiListResult() ;
			ret.mCode = response.getResponse() ;
			
			// Only a Response_Ok code builds a list, which is then non-null, and empty when the
			// response carries none; any other code leaves it null. On success the response must
			// be an XmppSettingsResponse, or the cast throws.
			if(response.getResponse() == XmppDef.Response_Ok){
				ret.mWiFiList = new java.util.ArrayList<>();
				List<WifiAccountInfo> list = ((XmppSettingsResponse)response).getWifiList();
				if (list != null) {
					for (WifiAccountInfo info : list) {
						ret.mWiFiList.add(new CLXDeviceWifiInfo(info.getBssid(), info.getSsid(), info.getSignal(), info.getEncryption(), info.getConnected()));
					}
				}
			}
		}
		
		return ret ;
	}

	public int getCode() {
		return mCode;
	}

	public List<CLXDeviceWifiInfo> getWiFiList() {
		return mWiFiList;
	}
}
