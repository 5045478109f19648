/*
 * Holds a message and a mac string in public, mutable fields; both stay null after the no-argument
 * constructor.
 */
package com.brilavel.smartknorns.event;

public class ReceivePushMsgEvent {

    public String msg;
    public String mac;
    public ReceivePushMsgEvent() {
    }
    public ReceivePushMsgEvent(String msg, String mac) {
        this.msg = msg;
        this.mac = mac;
    }

}
