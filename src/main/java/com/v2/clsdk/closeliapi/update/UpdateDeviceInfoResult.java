/*
 * Holds the fail flag and failure message returned for a device information update, set and read
 * through plain accessors.
 */
package com.v2.clsdk.closeliapi.update;

public class UpdateDeviceInfoResult {

	private int failflag;
	private String failmsg;


	public int getFailflag() {
		return failflag;
	}

	public String getFailmsg() {
		return failmsg;
	}


	public void setFailflag(int failflag) {
		this.failflag = failflag;
	}

	public void setFailmsg(String failmsg) {
		this.failmsg = failmsg;
	}
}
