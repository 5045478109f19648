/*
 * Holds the outcome of a device update check: a list of update entries plus a failure flag and
 * message. Values are filled through setters and read back through getters, with no logic of their
 * own.
 */
package com.v2.clsdk.update;

import com.v2.clsdk.model.DeviceUpdateInfo;

import java.util.List;

/** 
 * 检测更新包信息响应结果
 */
public class CheckDeviceUpdateResult {

	private List<DeviceUpdateInfo> deviceUpdateInfos;
	/**
	 * Starts at -1 until a caller sets it; nothing here gives the value any other meaning.
	 */
	private int failFlag = -1;
	private String failMsg;
	
	public List<DeviceUpdateInfo> getDeviceUpdateInfos() {
		return deviceUpdateInfos;
	}
	public int getFailFlag() {
		return failFlag;
	}
	 
	public String getFailMsg() {
		return failMsg;
	}
	public void setDeviceUpdateInfos(List<DeviceUpdateInfo> deviceUpdateInfos) {
		this.deviceUpdateInfos = deviceUpdateInfos;
	}
	public void setFailFlag(int failFlag) {
		this.failFlag = failFlag;
	}
	public void setFailMsg(String failMsg) {
		this.failMsg = failMsg;
	}
	
	
}
