/*
 * Holds the fail flag and failure message of a device update status call, together with the
 * returned updateId string.
 */
package com.v2.clsdk.closeliapi.update;

public class UpdateDeviceUpdateStatusResult {

	int failflag;
	String failmsg;
	/**
	 * Stays null until setUpdateId is called.
	 */
	String updateId;
	
	public int getFailflag() {
		return failflag;
	}
	
	public String getFailmsg() {
		return failmsg;
	}
	
	public String getUpdateId() {
		return updateId;
	}
	
	public void setFailflag(int failflag) {
		this.failflag = failflag;
	}
	
	public void setFailmsg(String failmsg) {
		this.failmsg = failmsg;
	}
	
	public void setUpdateId(String updateId) {
		this.updateId = updateId;
	}
}
