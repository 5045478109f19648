/*
 * Carries the outcome of a request as a fail flag, a failure message and a payload of the
 * caller-chosen type T. toString formats all three into one bracketed line for logging.
 */
package com.v2.clsdk.closeliapi.esd;

import java.util.Locale;

public class EsdRequestResult<T> {

	private int failflag;
	private String failmsg;
	private T data;

	public int getFailflag() {
		return failflag;
	}
	
	public T getData() {
		return data;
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
	
	public void setData(T data) {
		this.data = data;
	}

	@Override
	public String toString() {
		String strResult = null;
	    if (data != null) {
	    	// A non-null payload is rendered through its own toString, while the other branch
	    	// fills the same slot with "null".
	    	strResult = String.format(Locale.CHINA, "[failflag=%d, failmsg=%s, data=%s]", failflag, failmsg, data.toString());
	    } else {
	    	strResult = String.format(Locale.CHINA, "[failflag=%d, failmsg=%s, data=%s]", failflag, failmsg, data);
	    }
	        
	    return strResult;
	}
}
