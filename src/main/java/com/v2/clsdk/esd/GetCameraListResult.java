/*
 * Pairs a camera-list return code with the camera list passed to the constructor. The getter
 * returns that list as given, with no null check.
 */
package com.v2.clsdk.esd;

import com.v2.clsdk.model.CameraInfo;

import java.util.List;

/**
 * 获取摄像头列表结果实体。
 */
public class GetCameraListResult {
	
	private int code;
	
	private List<CameraInfo> cameraList;
	
	public GetCameraListResult(int code, List<CameraInfo> cameraList) {
		this.code = code;
		this.cameraList = cameraList;
	}
	
	public int getCode() {
		return this.code;
	}
	
	public List<CameraInfo> getCameraList() {
		return this.cameraList;
	}
}
