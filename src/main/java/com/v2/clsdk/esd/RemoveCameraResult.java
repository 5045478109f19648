/*
 * Records the return code of removing the camera with the given srcId. Only the code can be
 * replaced later, through setCode.
 */
package com.v2.clsdk.esd;

/**
 * 移除摄像头结果实体。
 */
public class RemoveCameraResult {
	
	private int code;
	
	private String srcId;
	
	public RemoveCameraResult(int code, String srcId) {
		this.code = code;
		this.srcId = srcId;
	}
	
	public int getCode() {
		return this.code;
	}
	
	public String getSrcId() {
		return this.srcId;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
}
