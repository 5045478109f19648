/*
 * Builds a result from a shared-device reply through parse. The reply code is copied, and each
 * shared device is converted with PublicCameraInfo.parse. Entries that parse turns into null are
 * skipped.
 */
package com.v2.clsdk.esd;

import com.arcsoft.esd.Ret_ShareDevice;
import com.v2.clsdk.model.PublicCameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取公有共享设备信息结果实体。
 */
public class GetPublicCameraResult {
	
	private int mCode;

	/**
	 * Starts empty, so getPublicCameraList returns a non-null list even when the reply has no
	 * devices.
	 */
	private ArrayList<PublicCameraInfo> mCameraList = new ArrayList<>(0);

	public static GetPublicCameraResult parse(Ret_ShareDevice retShareDevice) {
		// A null reply yields a null result rather than an empty one, so callers must check for
		// null.
		if (retShareDevice == null) {
			return null;
		}

		GetPublicCameraResult result = new GetPublicCameraResult();
		
		result.mCode = retShareDevice.ret;
		
		int count = (retShareDevice != null && retShareDevice.shareDevices != null) ? retShareDevice.shareDevices.length : 0;
		if (count > 0) {
			result.mCameraList.ensureCapacity(count);
			for (int i = 0; i < count; i++) {
				PublicCameraInfo info = PublicCameraInfo.parse(retShareDevice.shareDevices[i]);
				if (info != null) {
					result.mCameraList.add(info);
				}
			}
		}

		return result;
	}
	
	public int getCode() {
		return mCode;
	}
	
	public List<PublicCameraInfo> getPublicCameraList() {
		return mCameraList;
	}
}
