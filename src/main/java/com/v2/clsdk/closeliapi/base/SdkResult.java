/*
 * Holds a numeric SDK code and a string payload, which callers set and read through plain
 * accessors.
 */
package com.v2.clsdk.closeliapi.base;

public class SdkResult {
	int sdkCode;
	String sdkData;
	public int getSdkCode() {
		return sdkCode;
	}
	
	public String getSdkData() {
		return sdkData;
	}

	public void setSdkCode(int sdkCode) {
		this.sdkCode = sdkCode;
	}

	public void setSdkData(String sdkData) {
		this.sdkData = sdkData;
	}

}
