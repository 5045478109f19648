/*
 * Pairs an int code with a navigation tag string. The one-argument constructor sets the tag to an
 * empty string rather than null. getNavTag therefore returns null only when null was passed to the
 * two-argument constructor.
 */
package com.brilavel.smartknorns.event;

public class MainActivityEvent {
	public static final int SWITCH_NAV = 1;
	public static final int SCREEN_KEEP_ON = 2;
	public static final int SCREEN_KEEP_OFF = 3;
	public static final int GET_SHARE_DATA = 4;
	public static final int SHOW_SHARE_DIALOG_FLAG = 5;
	private int mCode;
	private String mNavTag;
	public MainActivityEvent(int code) {
		mCode = code;
		mNavTag = "";
	}

    public MainActivityEvent(int code, String tag) {
        mCode = code;
        mNavTag = tag;
    }

	public int getCode() {
		return mCode;
	}

    public String getNavTag() {
        return mNavTag;
    }
}
