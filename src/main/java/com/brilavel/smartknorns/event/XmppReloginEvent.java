/*
 * Carries either a public message string or an int ping flag. isPingOk stays 0 unless the int
 * constructor sets it.
 */
package com.brilavel.smartknorns.event;

public class XmppReloginEvent {
    private int isPingOk=0;
    public String msg;
	public XmppReloginEvent() {
	}
    public XmppReloginEvent(String msg){
        this.msg = msg;
    }
    public XmppReloginEvent(int isPingOk){
        this.isPingOk=isPingOk;
    }
	public int getIsPingOk(){
		return this.isPingOk;
	}
}
