/*
 * Carries a type code plus mac and message strings. The constants name the types 0 to 3, but the
 * code is not checked against them. The one-argument constructor leaves mac and msg null, and all
 * three fields are read-only after construction.
 */
package com.brilavel.smartknorns.event;

public class PushEvent {

    public static final int PUSH_SET = 0;
    public static final int PUSH_REMOVE = 1;
    public static final int PUSH_ALARM_MSG = 2;
    public static final int PUSH_CANCEL_DIALOG_SHOW = 3;

    private int type;
    private String mac;
    private String msg;

    public PushEvent(int type){
        this.type = type;
    }

    public PushEvent(int type, String mac, String msg){
        this.type = type;
        this.mac = mac;
        this.msg = msg;
    }

	public int getType() {
		return type;
	}

    public String getMac() {
        return mac;
    }

    public String getMsg() {
        return msg;
    }
}
