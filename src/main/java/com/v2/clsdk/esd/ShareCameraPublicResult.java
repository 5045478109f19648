/*
 * Turns a shared-device reply into a result holding the reply code. When the reply lists any
 * devices, it also holds the PublicCameraInfo parsed from the first one, and later devices are
 * ignored.
 */
package com.v2.clsdk.esd;

import com.arcsoft.esd.Ret_ShareDevice;
import com.v2.clsdk.model.PublicCameraInfo;

public class ShareCameraPublicResult {

	private int mCode;
	
	private PublicCameraInfo mPublicCameraInfo;
	
	/**
	 * Private, so instances come only from parse.
	 */
	private ShareCameraPublicResult(){}
	
	public static ShareCameraPublicResult parse(Ret_ShareDevice retShareDevice){
		// A null reply gives a null result.
		if(retShareDevice==null){
			return null;
		}
		ShareCameraPublicResult result = new ShareCameraPublicResult();
		result.mCode = retShareDevice.ret;
		
		// 取第一个共享设备的信息
		if(retShareDevice!=null && retShareDevice.shareDevices!=null && retShareDevice.shareDevices.length>0){
			result.mPublicCameraInfo = PublicCameraInfo.parse(retShareDevice.shareDevices[0]);
		}
		
		return result;
	}
	
	public int getCode(){
		return mCode;
	}
	
	public PublicCameraInfo getPublicCameraInfo(){
		return mPublicCameraInfo;
	}
	
}
