/*
 * Wraps an int code. The constants name codes 1 to 3, but any int is accepted, and setCode can
 * replace the code after construction.
 */
package com.brilavel.smartknorns.event;

public class HomeDeviceFragmentEvent {
	
	public static final int EXIT_EDIT_MODE = 1;
	public static final int GET_USER_AUTH_DEVICES = 2;
	public static final int UPDATE_TAB = 3;
	private int mCode;

	public HomeDeviceFragmentEvent(int code) {
		mCode = code;
	}
	
	public void setCode(int code) {
		mCode = code;
	}
	
	public int getCode() {
		return mCode;
	}
}
