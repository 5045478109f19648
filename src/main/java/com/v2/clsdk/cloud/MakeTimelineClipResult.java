/*
 * Holds a clip-making return code and the file id array passed to the constructor. Neither field
 * has a setter.
 */
package com.v2.clsdk.cloud;

/**
 * 制作时间片段的返回结果，包括返回码和fileIds。
 */
public class MakeTimelineClipResult {
	
	private int code;
	
	/**
	 * 制作时间片段的fileIds。
	 */
	private long[] fileIds;
	
	public MakeTimelineClipResult(int code, long[] fileIds) {
		this.code = code;
		this.fileIds = fileIds;
	}
	
	public int getCode() {
		return this.code;
	}
	
	public long[] getFileIds() {
		return this.fileIds;
	}
}
