/*
 * Adapts a CameraInfo to the CLXSessionConsole getters, mostly forwarding each call to the
 * matching CameraInfo accessor. A few derive their value: the channel number is parsed from a
 * string, SD card relay is true for NVR or GB devices, and isThird inspects the add-source string.
 * The CameraInfo is given at construction and read on each call.
 */
package com.v2.clsdk;

import android.text.TextUtils;

import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.console.CLXSessionConsole;

public class CLXDeviceSession extends CLXSessionConsole {
	CameraInfo cameraInfo;

	public CLXDeviceSession(CameraInfo cameraInfo) {
		this.cameraInfo = cameraInfo;
	}

	@Override
	public int getCameraModel() {
		return cameraInfo.getCameraModel();
	}

	@Override
	public int getChannelNo() {
		// A null or empty channel string yields -1. Otherwise the string is parsed as a decimal
		// int, so "2" gives 2, and a non-numeric string throws NumberFormatException.
		int channelNo = TextUtils.isEmpty(cameraInfo.getChannelNo()) ? -1 : Integer
				.valueOf(cameraInfo.getChannelNo()).intValue();
		return channelNo;
	}

	@Override
	public long getDeviceAddTime() {
		return cameraInfo.getCreateTimeValue();
	}

	@Override
	public String getDeviceId() {
		return cameraInfo.getSrcId();
	}

	@Override
	public String getIv2() {
		return cameraInfo.getApIv2();
	}

	@Override
	public String getKey2() {
		return cameraInfo.getApKey2();
	}

	@Override
	public String getKey3() {
		return cameraInfo.getApKey3();
	}

	@Override
	public String getRelayHost() {
		return cameraInfo.getRelayServerHost();
	}

	@Override
	public int getRelayPort() {
		return cameraInfo.getRelayServerPort();
	}

	@Override
	public String getRelaySrcId() {
		return cameraInfo.getRelaySrcId();
	}

	@Override
	public String getShareId() {
		return cameraInfo.getShareId();
	}

	@Override
	public int getSvrStatus() {
		// Reports CameraInfo's DVR status as the server status.
		return cameraInfo.getDvrStatus();
	}

	@Override
	public boolean isApMode() {
		return cameraInfo.isApMode();
	}

	@Override
	public boolean isSDCardRelay() {
		return cameraInfo.isNVRDevice() || cameraInfo.isGBDevice();
	}

	@Override
	public boolean isSupportLiveCtrl() {
		return cameraInfo.isSupportLiveCtrl();
	}

	@Override
	public boolean isSupportNewP2P() {
		return cameraInfo.isSupportNewP2P();
	}

	@Override
	public boolean isSupportWebsocket() {
		return cameraInfo.isSupportWebsocket();
	}

	@Override
	public boolean isThird() {
		String value = cameraInfo.getDeviceAddSource();
		// Null or empty gives false. Otherwise the result is true only when the value begins with
		// "third", as "third_app" does.
		if (TextUtils.isEmpty(value))
			return false;
		else {
			return value.startsWith("third");
		}

	}

}
