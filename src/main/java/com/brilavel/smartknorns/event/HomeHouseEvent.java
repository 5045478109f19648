/*
 * Holds an int type and an optional message string, and neither can change after construction. The
 * thirteen constants name the types 1 to 13, but the constructors accept any int. The one-argument
 * constructor leaves msg null, so anything that reads getMsg must allow for null.
 */
package com.brilavel.smartknorns.event;

public class HomeHouseEvent {
	public static final int START_REFRESH_DATA = 1;
	public static final int STOP_REFRESH_DATA = 2;
	public static final int ENABLE_REFRESH = 3;
	public static final int EXIT_EDIT_MODE = 4;
	public static final int UPDATE_TAB = 5;
	public static final int REFRESH_DATA = 6;
	public static final int EXIT_EDIT_MODE_NO_ANIM = 7;
	public static final int HOME_NOT_EXIST = 8;
	public static final int HOST_VERSION_REPORT = 9;
	public static final int NETWORK_CHANGED = 10;
	public static final int SWITCH_TAB_TO_SHARE = 11;
	public static final int ENTRY_EDIT_MODE = 12;
	public static final int SWITCH_HOME_SUCCESS = 13;

	private int type;
	private String msg;
	
	public HomeHouseEvent(int type) {
		this.type = type;
	}
	
	public HomeHouseEvent(int type, String msg){
		this.type = type;
		this.msg = msg;
	}
	
	public int getType() {
		return type;
	}

	public String getMsg(){
		return this.msg;
	}
}
